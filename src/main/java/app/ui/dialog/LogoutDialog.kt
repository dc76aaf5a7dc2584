/*
 * Shows a confirm dialog for logging out. It supplies only the tag, icon, confirm button text,
 * title and text to ConfirmDialog.
 */
package app.ui.dialog

import app.ui.dialog2.ConfirmDialog
import com.videochat.olivelite.R

class LogoutDialog : ConfirmDialog() {
    override val dialogTag = "DialogLogout"
    override val iconRes = R.drawable.ic_dialog_exit_app
    override val buttonRes = R.string.button_confirm
    override val titleRes = R.string.dialog_logout_title
    override val messageRes = R.string.dialog_logout_text

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
