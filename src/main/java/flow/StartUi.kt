/*
 * Builds StartFragment's layout: a root frame that keeps the screen on and holds one full-size
 * frame whose id is the shared containerId.
 */
package flow

import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class StartUi: AnkoComponent<StartFragment>  {

    companion object {
        /**
         * Generated once per process, so StartUi and StartFragment always agree on the container
         * id.
         */
        val containerId: Int = View.generateViewId()

    }

    override fun createView(ui: AnkoContext<StartFragment>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()
            keepScreenOn = true
            frameLayout {
                id = containerId
            }.lparams(matchParent, matchParent)
        }
        view
    }
}
