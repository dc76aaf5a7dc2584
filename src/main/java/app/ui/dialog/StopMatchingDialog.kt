/*
 * Declares an OkDialog that shows the stop-matching string and icon under its own tag, with
 * nothing to release on teardown.
 */
package app.ui.dialog

import app.ui.dialog2.OkDialog
import com.videochat.olivelite.R

class StopMatchingDialog : OkDialog() {
    private val tag = "DialogStopMatching"
    private val titleResId = R.string.dialog_stop_matching_title
    private val iconResId = R.drawable.ic_strop_face

    override val iconRes get() = iconResId

    override val messageRes get() = titleResId

    override val dialogTag get() = tag

    override fun onTeardown() {}
}
