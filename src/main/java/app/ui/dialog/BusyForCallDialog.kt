/*
 * Shows a one-button dialog saying another player is busy, using fixed title, icon, message and
 * button resources, and then rewrites the message so it includes that player's name.
 */
package app.ui.dialog

import android.view.ViewGroup
import app.ui.dialog2.ButtonDialog
import com.videochat.olivelite.R

class BusyForCallDialog(
    private val playerName: String
) : ButtonDialog() {
    private val tag = "DialogUserBusyForCall"

    override val dialogTag: String get() = tag

    override val titleRes: Int get() = R.string.dialog_user_busy_title

    override val titleSize get() = 20.0f

    override val iconRes: Int get() = R.drawable.dialog_user_busy_icon

    override val messageRes: Int get() = R.string.dialog_user_busy_body

    override val messageSize get() = 19.3f

    override val buttonRes: Int get() = R.string.dialog_user_busy_button

    override fun inflateView(viewGroup: ViewGroup) {
        super.inflateView(viewGroup)
        val bodyView = ui.bodyView
        // The message string is read again as a format with playerName as its argument, replacing
        // the body text; this runs after super.inflateView so the body view already exists.
        bodyView.text = bodyView.context.getString(messageRes, playerName)
    }

    override fun onTeardown() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
