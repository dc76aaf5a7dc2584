/*
 * Supplies an OkDialogFragment with the too-young title, body and icon resources plus its own tag;
 * teardown has no work to do.
 */
package app.ui.dialog

import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R

class TooYoungDialog : OkDialogFragment() {

    private val tag = "DialogTooYoung"

    private val titleResId = R.string.dialog_too_young_title

    private val bodyResId = R.string.dialog_too_young_body

    private val iconResId = R.drawable.ic_test

    override val dialogTag get() = tag

    override val messageRes get() = bodyResId

    override val iconRes get() = iconResId

    override val titleRes get() = titleResId

    override fun onTeardown() {}

}
