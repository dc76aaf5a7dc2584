/*
 * Sends name edits to the fragment's view model. On each text change that differs from the current
 * name value, it cancels the previous setName job and launches a new one in viewModelScope.
 */
package app.signup.setdata

import app.ui.views.logDebug
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NameTextWatcher(private val view: SetSignupDataFragment) : TextWatcher {
    /**
     * Holds the most recent setName launch and stays null until the first differing edit.
     */
    private var nameJob: Job? = null

    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
        with(view.viewModel) {
            val name = s.toString()
            logDebug(tag, "setName: $name")
            // Equal text launches nothing, so setting the field to the value already held starts
            // no job.
            if (this.name.value != name) {
                // The this@NameTextWatcher qualifier is needed because inside with(view.viewModel)
                // the receiver is the view model.
                this@NameTextWatcher.nameJob?.cancel()
                this@NameTextWatcher.nameJob = viewModelScope.launch {
                    setName(name)
                }
            }
            Unit
        }

}
