package app.image.ui

import android.content.Context
import t2.a.a.q

class ViewFactories {
    companion object {
        /**
         * Each call returns a new instance tied to the given context, never a shared one.
         */
        val layoutFactory: (Context) -> q = { ctx ->
            q(ctx).apply {
                orientation = 0 // LinearLayout.HORIZONTAL
            }
        }
    }
}
