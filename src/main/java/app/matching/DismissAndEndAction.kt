/*
 * Dialog action that closes the dialog and then asks the view model to start matchmaking.
 */
package app.matching

import androidx.fragment.app.DialogFragment

class DismissAndEndAction(private val fragment: MatchingFragment) : (DialogFragment) -> Unit {

    override operator fun invoke(it: DialogFragment) {
        it.dismiss()
        fragment.viewModel.startMatchmaking()
    }
}
