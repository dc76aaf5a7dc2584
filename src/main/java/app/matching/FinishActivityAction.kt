/*
 * Dialog action that finishes the host activity, if there is one, without dismissing the dialog.
 */
package app.matching

import androidx.fragment.app.DialogFragment

class FinishActivityAction(private val fragment: MatchingFragment) : (DialogFragment) -> Unit {

    override operator fun invoke(it: DialogFragment) {
        fragment.activity?.finish()
    }
}
