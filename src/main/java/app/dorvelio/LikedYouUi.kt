/*
 * Builds a full-size frame inside an outer frame, and gives the inner one the shared VIEW_ID that
 * LikedYouFragment uses as its navigation container.
 */
package app.dorvelio

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

class LikedYouUi : AnkoComponent<Fragment> {
    override fun createView(ui: AnkoContext<Fragment>): View {
        with(ui) {
            frameLayout {
                id = View.generateViewId()

                frameLayout {
                    id = VIEW_ID

                }.lparams(
                    width = FrameLayout.LayoutParams.MATCH_PARENT,
                    height = FrameLayout.LayoutParams.MATCH_PARENT
                )

            }
        }
        return ui.view
    }

    companion object {

        /**
         * The id is generated once, when the companion loads, so every inner frame this class
         * builds carries the same id.
         */
        @JvmField
        val VIEW_ID = View.generateViewId()
    }
}
