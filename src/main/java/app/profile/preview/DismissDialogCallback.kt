/*
 * Stateless callback that only dismisses the dialog fragment it receives.
 */
package app.profile.preview

import androidx.fragment.app.DialogFragment

object DismissDialogCallback : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }


}
