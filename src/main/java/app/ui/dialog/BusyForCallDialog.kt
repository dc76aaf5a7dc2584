package app.ui.dialog

import android.view.ViewGroup
import app.ui.dialog2.ButtonDialog
import com.videochat.olivelite.R

/**
 * Button dialog whose message names playerName.
 */
class BusyForCallDialog(
    private val playerName: String
) : ButtonDialog() {
    private val tag = "DialogUserBusyForCall"

    override fun getDialogTag(): String = tag

    override fun getTitleRes(): Int = R.string.dialog_user_busy_title

    override fun getTitleSize() = 20.0f

    override fun getIconRes(): Int = 2131231094

    override fun getMessageRes(): Int = R.string.dialog_user_busy_body

    override fun getMessageSize() = 19.3f

    override fun getButtonRes(): Int = R.string.dialog_user_busy_button

    override fun inflateView(viewGroup: ViewGroup) {
        // The base builds ui first. The body text is then set again with playerName as the
        // string's format argument.
        super.inflateView(viewGroup)
        val bodyView = ui.bodyView
        bodyView.text = bodyView.context.getString(getMessageRes(), playerName)
    }

    override fun onTeardown() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
