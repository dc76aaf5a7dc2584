/*
 * Builds a frame layout containing a full-size inner frame whose id is the shared containerId,
 * which QueensFragment uses as its navigation container.
 */
package app.queens

import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class QueensUi : AnkoComponent<QueensFragment> {
    override fun createView(ui: AnkoContext<QueensFragment>): View {
        with(ui) {
            frameLayout {
                id = View.generateViewId()

                frameLayout {
                    id = containerId
                }.lparams(matchParent, matchParent)
            }
        }
        return ui.view
    }

    companion object {
        /**
         * Generated once when the companion object initializes, so every QueensUi shares the same
         * id.
         */
        val containerId = View.generateViewId()
    }
}
