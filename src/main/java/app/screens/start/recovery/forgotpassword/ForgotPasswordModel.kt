/*
 * Runs the recovery request for one email and reports the outcome through LiveData that the
 * fragment observes. recoverPassword first asks the gateway whether the email is available, then
 * runs the interactor. It then either navigates to the check-email screen or sends a one-shot
 * failure or error event. loading is set to true before the checks and back to false on every path
 * that returns a result.
 */
package app.screens.start.recovery.forgotpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.flow.CheckEmailScreen
import app.image.event.SingleLiveEvent
import app.profile.usecase.CheckEmailStatusInteractor
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import profile.data.ProfileGateway

class ForgotPasswordModel: FlowViewModel() {
  private val tag = "ForgotPasswordModel"
  private val screenName = "start"

  override fun getScopeName() = screenName

  override fun getScreenName() = tag

  private val recoveryService: ProfileGateway by inject()
  private val recoverUseCase: CheckEmailStatusInteractor by inject()
  private val accountStore: AnalyticsTracker by inject()
  /**
   * Set to false in init, so the continue button stays off until the fragment posts a value for
   * text.
   */
  val validState = MutableLiveData<Boolean>()
  val errorEvent = SingleLiveEvent<Boolean>()
  val loading = MutableLiveData<Boolean>()
  val failureEvent = SingleLiveEvent<Boolean>()

  init {
    accountStore.onForgotPasswordOpened()
    validState.postValue(false)
  }

  fun recoverPassword(email: String) {
    viewModelScope.launch {
      loading.postValue(true)
      // An unavailable email stops here with failureEvent and never reaches the interactor.
      if (!recoveryService.isEmailAvailable(email)) {
        loading.postValue(false)
        failureEvent.dispatchValue(true)
        return@launch
      }
      val result = asyncWithDefaults(
        recoverUseCase, CheckEmailStatusInteractor.Params(email)
      ).await()
      loading.postValue(false)
      // Navigation runs on the main dispatcher, while the LiveData updates use postValue and can
      // be sent from the coroutine's own thread.
      if (result == CheckEmailStatusInteractor.EmailCheckResult.Valid) withContext(Dispatchers.Main) {
        flowRouter.navigateTo(CheckEmailScreen(email))
      } else when (result) {
        CheckEmailStatusInteractor.EmailCheckResult.Taken -> failureEvent.dispatchValue(true)
        CheckEmailStatusInteractor.EmailCheckResult.Error -> errorEvent.dispatchValue(true)
        else -> { }
      }
    }
  }
}
