/*
 * Builds an outer frame layout that wraps a full-size inner frame, which carries the shared
 * containerId.
 */
package app.premium.shared.flow

import android.view.View
import android.widget.FrameLayout
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout

class SharedFlowUi : AnkoComponent<SharedFlowFragment> {

    override fun createView(ui: AnkoContext<SharedFlowFragment>): View {
        with(ui) {
            frameLayout {
                id = View.generateViewId()
                frameLayout {
                    id = containerId
                }.lparams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }
        }
        return ui.view
    }

    companion object {
        /**
         * Generated once when the companion loads, so the fragment and this layout use the same
         * id.
         */
        val containerId = View.generateViewId()
    }

}
