/*
 * Configures an OK-only dialog with fixed title, message and icon resources, identified by the tag
 * DialogNoUsersWithEmail, with nothing to do on teardown.
 */
package app.ui.dialog

import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R

class NoUsersWithEmailDialog : OkDialogFragment() {
    private val dialogName = "DialogNoUsersWithEmail"
    override val titleRes = R.string.dialog_no_user_with_email_title
    override val messageRes = R.string.dialog_no_user_with_email_body
    override val iconRes = R.drawable.ic_credits_48dp

    override val dialogTag get() = dialogName

    override fun onTeardown() = Unit
}
