/*
 * Provides a root FrameLayout holding one full-size inner frame with the id containerId, which
 * PictureFlowFragment navigates into.
 */
package app.picture.flow

import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class PictureFlowLayout : AnkoComponent<Any> {

    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        val fr = frameLayout {
            frameLayout {
                id = containerId
            }.lparams(matchParent, matchParent)
        }

        view
    }

    companion object {
        /**
         * Generated once when the companion is first loaded, so every layout instance and the
         * fragment read the same id.
         */
        val containerId: Int = View.generateViewId()
    }
}
