package app.ui.dialog

import app.ui.dialog2.OkDialog
import com.videochat.olivelite.R

class StopMatchingDialog : OkDialog() {
    private val tag = "DialogStopMatching"
    private val titleRes = R.string.dialog_stop_matching_title
    private val iconRes = R.drawable.ic_strop_face

    override fun getIconRes() = iconRes

    /**
     * The title string is passed through the message slot.
     */
    override fun getMessageRes() = titleRes

    override fun getDialogTag() = tag

    override fun onTeardown() {}
}
