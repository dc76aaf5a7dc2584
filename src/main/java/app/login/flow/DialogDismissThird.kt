/*
 * Shared (DialogFragment) -> Unit object that calls dismiss on the dialog it receives.
 */
package app.login.flow

import androidx.fragment.app.DialogFragment

object DialogDismissThird : (DialogFragment) -> Unit {
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
    }
}
