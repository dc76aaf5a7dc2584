/*
 * Holds a factory that builds an Anko _LinearLayout with horizontal orientation for a given
 * context.
 */
package app.image.ui

import android.content.Context
import org.jetbrains.anko._LinearLayout

class ViewFactories {
    companion object {
        val HORIZONTAL_LAYOUT: (Context) -> _LinearLayout = { ctx ->
            _LinearLayout(ctx).apply {
                orientation = 0 // LinearLayout.HORIZONTAL
            }
        }
    }
}
