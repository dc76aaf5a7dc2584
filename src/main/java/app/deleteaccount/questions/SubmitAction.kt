package app.deleteaccount.questions

import kotlinx.coroutines.launch

class SubmitAction(private val fragment: DeleteAccountQuestionsFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        // deleteAccount runs in a scope obtained from the view model, not from the fragment.
        j2.i.b.e.A(viewModel).launch { viewModel.deleteAccount() }
    }
}
