/*
 * Suspending reactivation on the view model. It posts LoadingState and awaits the profile fetch
 * for the stored user id. It then either posts Idle(0) and navigates to the main flow, or posts
 * ErrorState.
 */
package app.auth.deactivate

import android.util.Log
import app.flow.MainFlowScreen
import app.profile.usecase.FetchProfileByTokenInteractor
import d.a.a.result.ErrorResult
import d.a.a.result.Success
import app.ui.views.asyncWithDefaults

suspend fun AccountDeactivatedViewModel.reactivate() {
    state.value = DeactivatedState.LoadingState

    val result = reactivateUseCase
            .asyncWithDefaults(
                    FetchProfileByTokenInteractor.Params(userId)
            )
            .await()

    // A result of any other type changes nothing, leaving LoadingState posted.
    when (result) {
        is Success -> {
            Log.d("REACTIVATE_SUCCESS", result.data.toString())
            state.value = DeactivatedState.Idle(0)
            flowRouter.navigateTo(MainFlowScreen())
        }
        is ErrorResult -> {
            Log.e("REACTIVATE_ERROR", result.exception.toString())
            state.value = DeactivatedState.ErrorState
        }
    }
}
