/*
 * Holds the email and password typed on the signup screen and recomputes continueAvailable after
 * every change to either one. On next it runs emailLoginCoroutine in viewModelScope, passing this
 * view model, the typed values, the profile params, the photo and the launching scope.
 * continueClickable is false for as long as that call runs and true again once it returns. The
 * service fields hold Koin Lazy wrappers, so each service is looked up only when its value is
 * first read.
 */
package app.ui.signup

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.auth.interactors.SignUpInteractor
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import app.global.interactors.SendAppLaunchInteractor
import app.global.interactors.SendDeviceInfoInteractor
import app.health.model.Photo
import app.messaging.agora.ClientLifecycle
import app.network.monitor.SocketClient
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.settings.AppConfigRefresher
import app.ui.base.FlowViewModel
import com.google.gson.Gson
import com.video.chat.users.interactors.GetLikedByCountInteractor
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Email signup (Signup screen). The signup itself runs in emailLoginCoroutine.
 */
class SignupViewModel : FlowViewModel() {

    val tag = "SignupViewModel"
    override fun getScreenName() = tag
    override fun getScopeName() = "start"

    /**
     * Unlike the fields below, context is a delegated property, so it reads as a Context directly
     * rather than as a Lazy.
     */
    val context: Context by inject()
    val gson = inject<Gson>()
    val signUpInteractor = inject<SignUpInteractor>()
    val appConfigRefresher = inject<AppConfigRefresher>()
    val sendDeviceInfo = inject<SendDeviceInfoInteractor>()
    val getLikedByCount = inject<GetLikedByCountInteractor>()
    val updateProfile = inject<UpdateProfileInteractor>()
    val updateAvatar = inject<UpdateProfileAvatarInteractor>()
    val clientLifecycle = inject<ClientLifecycle>()
    val analytics = inject<AnalyticsTracker>()
    val authRepository = inject<AuthRepository>()
    val localProfileStore = inject<LocalProfileStore>()
    val socketClient = inject<SocketClient>()
    val sendAppLaunch = inject<SendAppLaunchInteractor>()

    /**
     * Both fields start empty, so validate sees a blank email and a password of length 0 until the
     * user types.
     */
    val email = MutableLiveData("")
    val password = MutableLiveData("")
    val continueAvailable = MutableLiveData(false)
    val continueClickable = MutableLiveData(true)
    val loading = MutableLiveData(false)
    val emailChecked = MutableLiveData<Boolean>()
    /** The email is already registered. */
    val error = MutableLiveData<Boolean>()
    val errorUnknown = MutableLiveData<Boolean>()

    fun onSetEmail(value: String) {
        email.value = value
        validate()
    }

    fun onSetPassword(value: String) {
        password.value = value
        validate()
    }

    /** A non-blank email and a password of 6 to 50 characters (trimmed), as on reset password. */
    private fun validate() {
        // A null password counts as length 0. For example, "  abcde " trims to 5 characters and
        // fails, and "abcdef" passes.
        continueAvailable.value = !email.value.isNullOrBlank() && (password.value?.trim()?.length ?: 0) in 6..50
    }

    fun back() = flowRouter.exit()

    /**
     * Signs up with the data from the signup-data screen; an already registered email goes on
     * with onRegistered (the login screen).
     */
    fun next(data: UpdateProfileInteractor.Params?, photo: Photo?, onRegistered: () -> Unit) {
        // A null data or an invalid form returns without touching continueClickable, so the button
        // stays usable.
        if (continueAvailable.value != true || data == null) return
        continueClickable.value = false
        viewModelScope.launch {
            // A null email or password falls back to "". The launching coroutine's scope is passed
            // on as the last argument.
            emailLoginCoroutine(this@SignupViewModel, email.value ?: "", password.value ?: "", data, photo, this)
            // This runs only after emailLoginCoroutine has returned, so the button is re-enabled
            // whatever the result.
            continueClickable.value = true
            // error is read after the signup has finished, so whatever emailLoginCoroutine left in
            // it decides whether onRegistered runs.
            if (error.value == true) onRegistered()
        }
    }
}
