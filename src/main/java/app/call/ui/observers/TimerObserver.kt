/*
 * Writes each non-null string from the call timer into the in-call view's timer text, and leaves
 * the text unchanged on null.
 */
package app.call.ui.observers

import android.widget.TextView
import androidx.lifecycle.Observer

class TimerObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val remainingTime = value as String? ?: return
        val btnTimer: TextView = fragment.createComponent().getInCallView().timerView
        btnTimer.text = remainingTime

    }
}
