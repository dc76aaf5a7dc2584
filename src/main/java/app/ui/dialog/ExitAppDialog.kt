/*
 * Shows a confirm dialog for exiting the app. It supplies only the tag, icon, confirm button text,
 * title and description to ConfirmDialog.
 */
package app.ui.dialog

import app.ui.dialog2.ConfirmDialog
import com.videochat.olivelite.R

class ExitAppDialog : ConfirmDialog() {
    override val dialogTag = "DialogExitApp"
    override val iconRes = R.drawable.ic_dialog_exit_app
    override val buttonRes = R.string.button_confirm
    override val titleRes = R.string.dialog_exit_app_title
    override val messageRes = R.string.dialog_exit_app_description

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
