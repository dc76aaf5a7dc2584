/*
 * Shows a BusyForCallDialog for each non-null string the observed LiveData emits, on the
 * fragment's child fragment manager, and records that it was shown in the fragment's preferences;
 * null does nothing.
 */
package app.queens.dashboard2

import app.ui.dialog.BusyForCallDialog
import unnamed.DialogDismissLambda

class NameDialogObserver(private val fragment: QueensDashboardFragment) :
    androidx.lifecycle.Observer<String> {
    override fun onChanged(it: String?) {
        it?.let {
            val dialog = BusyForCallDialog(it)
            dialog.confirmCallback = DialogDismissLambda(0, fragment)
            dialog.closeCallback = DialogDismissLambda(1, fragment)
            dialog.showSafely(fragment.childFragmentManager)
            fragment.preferences.trackNameDialogShown()
        }

    }
}
