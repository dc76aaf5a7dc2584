/*
 * Launches deleteAccount in the view model's scope, so the call is tied to the view model's
 * lifetime, not the view's.
 */
package app.deleteaccount.questions

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SubmitAction(private val fragment: DeleteAccountQuestionsFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.deleteAccount() }
    }
}
