/*
 * Holds the reset screen's state as LiveData for the fragment to observe, and logs the screen
 * opening through AnalyticsTracker once per ViewModel instance. Field validation runs on a
 * background actor that wakes each time the fragment offers it a Unit.
 */
package app.start.resetpassword

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.image.event.SingleLiveEvent
import app.ui.base.FlowViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import profile.data.ProfileGateway
import androidx.lifecycle.viewModelScope
import org.koin.core.component.inject

class ResetPasswordViewModel : FlowViewModel() {
    override fun getScreenName(): String =
        "ResetPasswordViewModel"
    override fun getScopeName(): String =
        "start"

    val userSession by inject<ProfileGateway>()

    private val accountRepo by inject<AnalyticsTracker>()

    val isContinueEnabled = MutableLiveData<Boolean>()
    val passwordChangedEvent = SingleLiveEvent<Boolean>()
    val navigateEvent = SingleLiveEvent<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val loginFailed = SingleLiveEvent<Boolean>()

    val continueEnabled = MutableLiveData<Boolean>()

    val passwordText = MutableLiveData<String>()
    val confirmText = MutableLiveData<String>()

    val finishEvent = SingleLiveEvent<Boolean>()

    init {
        accountRepo.onResetPasswordOpened()
    }

    // Re-checks both password fields each time a value is sent
    val validationJob: SendChannel<Unit> = viewModelScope.actor<Unit>(Dispatchers.Default) {
        for (event in channel) {
            // For example, a password and confirmation of "secret1" give trimmed length 7 and
            // equal text, so the result is true, while " abc12 " trims to 5 and gives false.
            // Equality compares the untrimmed text, and a null password counts as length 0.
            // postValue is used because this runs on Dispatchers.Default, off the main thread.
            continueEnabled.postValue((passwordText.value?.trim()?.length ?: 0) in 6..50 && passwordText.value == confirmText.value)
        }
    }



}
