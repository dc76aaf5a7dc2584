/*
 * A dialog callback that stops matching through the owning action's fragment view model, then
 * dismisses the dialog.
 */
package app.matching

import androidx.fragment.app.DialogFragment

class DismissDialogAction(private val owner: ConfirmStopMatchingAction) : (DialogFragment) -> Unit {

    override operator fun invoke(dialog: DialogFragment) {
        owner.fragment.viewModel.userStopMatching()
        dialog.dismiss()
    }
}
