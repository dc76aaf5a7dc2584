/*
 * Builds the call layout with Anko: a white root frame that keeps the screen on, holding a
 * full-size inner frame that CallFlowFragment uses as its child fragment container, with the
 * in-call view mounted after it.
 */
package app.call.ui

import android.view.View
import android.widget.FrameLayout
import app.call.incall.InCallView
import app.ui.views.mountComponent
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.frameLayout

class CallUi : AnkoComponent<CallFlowFragment> {

    override fun createView(ui: AnkoContext<CallFlowFragment>): View {
        with(ui) {
            frameLayout {
                keepScreenOn = true
                backgroundResource = R.color.white
                id = View.generateViewId()
                frameLayout {
                    id = innerViewId
                }.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

                mountComponent(InCallView()) {}
            }
        }
        return ui.view
    }

    companion object {
        /**
         * Generated once per process, so every CallUi and CallFlowFragment agree on the container
         * id.
         */
        val innerViewId = View.generateViewId()
    }

}
