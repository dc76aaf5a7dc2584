/*
 * Click handler for the deactivated-account screen's two buttons, chosen by code. It fetches the
 * screen's view model and services from Koin on each click.
 */
package app.auth.deactivate

import android.view.View
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.flow.Start
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Code 0 (close) logs out: back to Start, then the session is cleared; code 1 reactivates the account. */
class ActionButtonClickListener(private val code: Int, private val fragment: DeactivateFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.getViewModel<AccountDeactivatedViewModel>()
        // Any code other than 0 takes the reactivate branch, not only 1.
        if (code == 0) {
            fragment.get<AnalyticsTracker>().trackLogoutClick()
            viewModel.router.navigate(Start())
            fragment.get<LocalProfileStore>().clear()
        } else {
            fragment.get<AnalyticsTracker>().trackReactivateClick()
            // reactivate runs in viewModelScope, so it outlives the click but stops when the view
            // model is cleared.
            viewModel.viewModelScope.launch { viewModel.reactivate() }
        }
    }
}
