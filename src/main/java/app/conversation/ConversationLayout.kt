/*
 * Builds a plain container view: an outer frame holding an inner full-size frame whose id is
 * layoutId. ConversationFragment uses that id as its navigation container.
 */
package app.conversation

import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class ConversationLayout : AnkoComponent<ConversationFragment> {
    companion object {
        /**
         * Generated once per process in the companion, so every instance and the fragment share
         * the same id.
         */
        val layoutId = View.generateViewId()
    }

    override fun createView(ui: AnkoContext<ConversationFragment>): View = with(ui) {

        frameLayout {

            id = View.generateViewId()

            frameLayout {

                id = layoutId

            }.lparams(matchParent, matchParent)

        }
        view
    }

}
