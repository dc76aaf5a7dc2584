/*
 * Shows a busy-for-call dialog with each non-null message on the activity's fragment manager.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.ui.dialog.BusyForCallDialog

class DialogObserver(private val fragment : CallFragment): Observer<String?>{
    override fun onChanged(t: String?) {
        t?.let {
            BusyForCallDialog(it).showSafely(fragment.requireActivity().supportFragmentManager)
        }
    }
}
