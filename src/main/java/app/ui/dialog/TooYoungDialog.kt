package app.ui.dialog

import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R

/**
 * Fixed title, body and icon resources; onTeardown has nothing to release.
 */
class TooYoungDialog : OkDialogFragment() {

    private val tag = "DialogTooYoung"

    private val titleRes = R.string.dialog_too_young_title

    private val bodyRes = R.string.dialog_too_young_body

    private val iconRes = R.drawable.ic_test

    override fun getDialogTag() = tag

    override fun getMessageRes() = bodyRes

    override fun getIconRes() = iconRes

    override fun getTitleRes() = titleRes

    override fun onTeardown() {}

}
