/*
 * Turns a control index, fixed when the listener is built, into a popup event and passes it to the
 * action on every click.
 */
package app.profile.preview

import android.view.View
import app.fenmevia.action.PopupEvent
import app.ui.base.Action

/** Sends the event of control [index] (as wired in ProfilePreviewFragment.onViewCreated) to [clickHandler]. */
class SelectorClickListener(private val index: Int, private val clickHandler: Action<PopupEvent>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any index outside 0 to 5, negatives included, falls through to ShowDismiss.
        clickHandler.render(when (index) {
            0 -> PopupEvent.ReportClick
            1 -> PopupEvent.BackPress
            2 -> PopupEvent.ImageClick
            3 -> PopupEvent.CloseClick
            4 -> PopupEvent.RetryClick
            5 -> PopupEvent.ProfileClick
            else -> PopupEvent.ShowDismiss
        })
    }
}
