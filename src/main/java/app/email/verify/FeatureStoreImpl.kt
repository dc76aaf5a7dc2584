/*
 * Keeps the email screen's state in LiveData: emailLiveData is filled once at construction from
 * the stored user, each text change rewrites verifyResultLiveData, and verifyEmail hands the
 * address to VerifyEmailCoroutine.
 */
package app.email.verify

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.local.LocalProfileStore
import app.profile.usecase.UpdateEmailInteractor
import app.ui.base.FlowViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import profile.data.ProfileGateway

/**
 * View model of the email verification screen: shows the stored email, enables the button for a
 * well-formed address and runs VerifyEmailCoroutine.
 */
class FeatureStoreImpl : FlowViewModel() {
    override fun getScreenName() = "EmailVerificationViewModel"
    override fun getScopeName() = "settings"

    private val profileStore: LocalProfileStore by inject()
    val updateEmailInteractor: UpdateEmailInteractor by inject()
    val profileGateway: ProfileGateway by inject()

    val emailLiveData = MutableLiveData<String?>()
    val verifyResultLiveData = MutableLiveData<Boolean>()
    val verifyErrorLiveData = MutableLiveData<Boolean>()

    init {
        emailLiveData.value = currentUser().email
    }

    fun currentUser() = profileStore.getCurrentUser()

    fun onEmailChanged(email: String) {
        verifyResultLiveData.value = Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun verifyEmail(email: String) {
        // this@FeatureStoreImpl passes the view model rather than the coroutine scope;
        // viewModelScope cancels the work when the view model is cleared.
        viewModelScope.launch { VerifyEmailCoroutine(this@FeatureStoreImpl, email)() }
    }
}
