/*
 * Shows a one-button dialog about avatar moderation, giving OkDialogFragment only the tag, title,
 * body text and icon that it builds and shows.
 */
package app.ui.dialog

import app.ui.dialog2.OkDialogFragment
import com.videochat.olivelite.R

class AvatarModerationDialog : OkDialogFragment() {
    override val dialogTag = "DialogTooYoung"
    override val titleRes = R.string.dialog_avatar_moderation_title
    override val messageRes = R.string.dialog_avatar_moderation_body
    override val iconRes = R.drawable.ic_dialog_age_verification_not_passed

    override fun onTeardown() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
