/*
 * Dismisses the dialog, then blocks the view model's loaded user, skipping the block when no user
 * is loaded.
 */
package app.profile.preview

import androidx.fragment.app.DialogFragment

class BlockUserCallback(private val fragment: ProfilePreviewFragment) : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
        with(fragment.getViewModel()) {
            userState.value?.run {
                blockUser(this)
            }
        }
    }
}
