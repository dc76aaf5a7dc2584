/*
 * Builds the call screen: a white full-size frame that keeps the screen awake. It holds an empty
 * full-size container for the ringing layouts and then the in-call view. Later, either the
 * incoming or the outgoing layout is mounted into that container. The mount callbacks store the
 * created layout, so the nullable getters expose whichever one exists.
 */
package app.call.ui.observers

import android.view.View
import android.widget.FrameLayout
import app.call.fragment.OutgoingCallLayout
import app.call.incall.InCallView
import app.call.outgoing.fragment.CallScreenLayout
import app.ui.views.mountComponent
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

class InCallUi : AnkoComponent<CallFragment> {
    lateinit var layout: FrameLayout
    lateinit var inCallView: InCallView
    lateinit var controller: OutgoingCallLayout
    var viewHolder: CallScreenLayout? = null

    override fun createView(ui: AnkoContext<CallFragment>) = with(ui) {
        frameLayout {
            keepScreenOn = true
            setBackgroundResource(R.color.white)
            id = View.generateViewId()

            frameLayout {
                id = View.generateViewId()
            }.lparams(width = matchParent, height = matchParent) {
            }.let {
                layout = it
            }
            mountComponent(InCallView()) {
                this@InCallUi.inCallView = this
            }
        }
        // The returned view is the root frame built above.
        view
    }

    /**
     * controller is lateinit, so this check returns null instead of throwing before
     * showIncomingCallLayout has run.
     */
    val incomingCallLayout get() = if (::controller.isInitialized) controller else null
    val outgoingCallLayout get() = viewHolder

    /** The ringing layouts go into [layout]; the call view above it shows once the call connects. */
    fun showIncomingCallLayout() = layout.mountComponent(OutgoingCallLayout(), SetControllerLambda(this))

    fun showOutgoingCallLayout() = layout.mountComponent(CallScreenLayout(), SetViewHolderLambda(this))
}
