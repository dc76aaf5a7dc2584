/*
 * Passes each non-null boolean straight to the fragment's setLoading, and ignores null.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer

class ReadyStateObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val ready = value as Boolean? ?: return
        fragment.setLoading(ready)
    }

}
