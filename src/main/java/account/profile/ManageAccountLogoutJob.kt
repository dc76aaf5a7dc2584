/*
 * Logs the user out for ManageAccountViewModel by awaiting the logout service's result on the
 * suspending caller, logging an ErrorResult under the view model's name; logout() binds the job to
 * viewModelScope.
 */
package account.profile

import d.a.a.result.ErrorResult
import app.flow.ScreensFlow
import app.flow.Start
import app.flow.StartFlowScreen
import app.ui.views.callWithDefaultContext
import app.ui.views.logError
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

class ManageAccountLogoutJob(
    val viewModel: ManageAccountViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val result = viewModel.accountService.callWithDefaultContext().await()
        if (result is ErrorResult) {
            scope.logError(viewModel.viewModelName, "logout error")
        }
        // Runs whether or not logout failed, so the user always leaves for a new start flow.
        viewModel.flowRouter.newRootFlow(StartFlowScreen(ScreensFlow(Start())))
    }
}

suspend fun ManageAccountViewModel.logout() = ManageAccountLogoutJob(this)(viewModelScope)
