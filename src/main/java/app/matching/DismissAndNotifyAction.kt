/*
 * Dialog action that closes the dialog and then offers Unit on the view model's start-matching
 * signal.
 */
package app.matching

import androidx.fragment.app.DialogFragment

class DismissAndNotifyAction(private val fragment: MatchingFragment) : (DialogFragment) -> Unit {

    override operator fun invoke(it: DialogFragment) {
        it.dismiss()
        fragment.viewModel.startMatchingSignal.offer(Unit)
    }
}
