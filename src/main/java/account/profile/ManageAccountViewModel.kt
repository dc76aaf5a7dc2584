/*
 * View model for the manage-account screen, under the "settings" scope name: it injects the logout
 * service that ManageAccountLogoutJob awaits and exposes the local profile store's state as
 * LiveData.
 */
package account.profile

import androidx.lifecycle.asLiveData
import app.auth.interactors.LogoutInteractor
import app.data.repository.local.LocalProfileStore
import app.ui.base.FlowViewModel
import org.koin.core.inject

class ManageAccountViewModel : FlowViewModel() {
    override fun getScreenName(): String =
        viewModelName

    override fun getScopeName() = "settings"

    val viewModelName = "ManageAccountViewModel"

    val accountService: LogoutInteractor by inject()

    val settingsService: LocalProfileStore by inject()

    fun getProfile() = settingsService.profileState.asLiveData()
}
