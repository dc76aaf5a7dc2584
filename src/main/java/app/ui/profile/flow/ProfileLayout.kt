/*
 * Anko layout for the profile flow: an outer frame holding a full-size inner frame that serves as
 * the navigator's fragment container.
 */
package app.ui.profile.flow

import android.view.View

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class ProfileLayout : AnkoComponent<ProfileFlowFragment> {
   override fun createView(ui: AnkoContext<ProfileFlowFragment>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()

            frameLayout {
                id = containerId
            }.lparams(width = matchParent, height = matchParent)
        }
        // Returns the outer frame, the root the builder created.
        view
    }

    companion object {
        /**
         * Generated once per process in the companion, so the layout and ProfileFlowFragment read
         * the same id.
         */
        val containerId = View.generateViewId()
    }
}
