package app.auth.deactivate

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Code 0 (cancel) goes back as the Back key does; code 1 reactivates the account. */
class ActionButtonClickListener(private val code: Int, private val fragment: DeactivateFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (code == 0) {
            fragment.requireActivity().onBackPressed()
        } else {
            val viewModel = fragment.getViewModel<AccountDeactivatedViewModel>()
            viewModel.viewModelScope.launch { viewModel.reactivate() }
        }
    }
}
