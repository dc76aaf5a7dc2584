package app.ui.dialog

import app.ui.dialog2.ConfirmDialog
import com.videochat.olivelite.R

class UnblockConfirmDialog : ConfirmDialog() {
    private val tag = "DialogSureToUnblock"
    private val titleRes = R.string.dialog_sure_to_unblock
    private val iconRes = R.drawable.ic_unblock_girl
    private val buttonTextRes = R.string.button_confirm

    override fun getIconRes() = iconRes

    override fun getMessageRes() = titleRes

    override fun getDialogTag() = tag

    override fun getButtonRes(): Int = buttonTextRes

    /**
     * Zero is not a valid resource id; the question comes from getMessageRes instead.
     */
    override fun getTitleRes(): Int = 0

    override fun onTeardown() {}
}
