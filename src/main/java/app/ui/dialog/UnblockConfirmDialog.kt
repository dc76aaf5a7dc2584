/*
 * Configures a ConfirmDialog that asks whether to unblock, using the confirm button label and the
 * unblock icon, with no teardown work.
 */
package app.ui.dialog

import app.ui.dialog2.ConfirmDialog
import com.videochat.olivelite.R

class UnblockConfirmDialog : ConfirmDialog() {
    private val tag = "DialogSureToUnblock"
    private val titleResId = R.string.dialog_sure_to_unblock
    private val iconResId = R.drawable.ic_unblock_girl
    private val buttonTextRes = R.string.button_confirm

    override val iconRes get() = iconResId

    override val messageRes get() = titleResId

    override val dialogTag get() = tag

    override val buttonRes: Int get() = buttonTextRes

    /**
     * Returns 0 instead of a string id; the question text reaches the dialog through messageRes.
     */
    override val titleRes: Int get() = 0

    override fun onTeardown() {}
}
