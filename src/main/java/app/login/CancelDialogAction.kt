/*
 * Dismiss action for the NoInternetDialog shown by the email login button.
 */
package app.login

import androidx.fragment.app.DialogFragment

object CancelDialogAction : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
