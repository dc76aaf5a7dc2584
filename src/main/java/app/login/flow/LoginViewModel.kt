/*
 * Backs the email login screen. Each text change updates one of two state flows, and those flows
 * drive the continue button. The continue click packs the email, password and device details into
 * a LoginData, which login() hands to LoginToApiDefaultCoroutine in the view model scope. Results
 * come back through loginEvents, which the screen sees as loginState LiveData, and every
 * navigation goes through flowRouter. Five quick title taps set a flag on StartViewModel, and the
 * remaining clicks open the forgot password, privacy or terms screens.
 */
package app.login.flow

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.auth.interactors.LoginInteractor
import app.auth.login.SocialLoginManager
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import app.flow.ForgotPassword
import app.flow.ScreensFlow
import app.flow.SharedFlow
import app.flow.WebContentScreen
import app.global.interactors.SendAppLaunchInteractor
import app.global.interactors.SendDeviceInfoInteractor
import app.login.LoginEvent
import app.login.StartViewModel
import app.messaging.agora.ClientLifecycle
import app.network.monitor.SocketClient
import app.onboarding.OnboardingRepository
import app.settings.AppConfigGateway
import app.settings.AppConfigRefresher
import app.ui.base.FlowViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.video.chat.users.interactors.GetLikedByCountInteractor
import com.videochat.olivelite.R
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Email and password login (LoginScreen). The login itself runs in LoginToApiDefaultCoroutine;
 * the click behaviour follows unnamed/AuthClickListener.
 */
class LoginViewModel : FlowViewModel() {

    val tag = "LoginViewModel"
    override fun getScreenName() = tag
    override fun getScopeName() = "start"

    /**
     * These inject() calls return Lazy holders, so callers read .value, as gsonLazy does in
     * onContinueClick. The `by inject()` properties below resolve on their first read instead.
     */
    val loginInteractor = inject<LoginInteractor>()
    val appConfigRefresher = inject<AppConfigRefresher>()
    val sendDeviceInfo = inject<SendDeviceInfoInteractor>()
    val getLikedByCount = inject<GetLikedByCountInteractor>()
    val clientLifecycle = inject<ClientLifecycle>()
    val authRepository = inject<AuthRepository>()
    val localProfileStore = inject<LocalProfileStore>()
    val onboarding = inject<OnboardingRepository>()
    val socketClient = inject<SocketClient>()
    val sendAppLaunch = inject<SendAppLaunchInteractor>()
    val gsonLazy = inject<Gson>()
    val socialLogin: SocialLoginManager by inject()
    private val sessionManager: AnalyticsTracker by inject()
    private val context: Context by inject()
    private val appConfig: AppConfigGateway by inject()

    fun analytics() = sessionManager
    fun appContext() = context
    fun router() = flowRouter

    /**
     * The buffer is unlimited, so sending never suspends and no event is dropped while nothing is
     * collecting.
     */
    val loginEvents = Channel<LoginEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow consumes each event once. asLiveData collects only while the LiveData has
     * active observers, so events sent in between wait in the channel.
     */
    val loginState = loginEvents.receiveAsFlow().asLiveData()

    /** The social buttons shown under the form: the configured methods. */
    val providers = appConfig.configUpdates.map { it.authTypes }.asLiveData()

    /**
     * These hold the latest typed text. onContinueClick reads them, and continueAvailable
     * recomputes on every change.
     */
    val emailHint = MutableStateFlow("")
    val passwordHint = MutableStateFlow("")

    /** Continue is enabled for a non-blank email and a password of 6 to 50 characters (trimmed), as on signup. */
    val continueAvailable = combine(emailHint, passwordHint) { email, password ->
        email.isNotBlank() && password.trim().length in 6..50
    }.asLiveData()

    /** Title taps; the fifth within a second of the previous enables email login on the welcome screen. */
    var tapCount = 0
    /**
     * This is the pending reset of tapCount. Each tap cancels it, so only the latest timer can
     * run.
     */
    var tapResetJob: Job? = null

    /**
     * Example: taps one to four each cancel the previous job and start a new one. The fifth tap
     * sets the flag and resets the count to zero without starting a job.
     */
    fun onTitleClick() {
        tapCount += 1
        tapResetJob?.cancel()
        if (tapCount >= 5) {
            StartViewModel.emailLoginEnabled.value = true
            tapCount = 0
            return
        }
        tapResetJob = viewModelScope.launch { enableEmailCoroutine() }
    }

    fun onBackClick() = flowRouter.exit()

    fun onForgotPasswordClick() = flowRouter.navigateTo(ForgotPassword())

    fun onEmailChanged(email: String) {
        emailHint.value = email
    }

    fun onPasswordChanged(password: String) {
        passwordHint.value = password
    }

    /**
     * The password goes out as typed, and only the enable check trims it, so "abcde " counts as 5
     * characters and keeps Continue disabled. The remote config values travel along as a Gson JSON
     * tree.
     */
    fun onContinueClick() {
        login(
            LoginData(
                "", LoginMethod.EMAIL,
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                context.packageName, context.getString(R.string.FACEBOOK_APP_ID),
                emailHint.value, passwordHint.value,
                gsonLazy.value.toJsonTree(FirebaseRemoteConfig.getInstance().all)
            )
        )
    }

    /**
     * Opens the privacy page in a separate shared flow, built from a title and a URL string
     * resource. onTermsClick does the same for the terms.
     */
    fun onPrivacyClick() = flowRouter.startFlow(SharedFlow(ScreensFlow(WebContentScreen(R.string.login_privacy_policy, R.string.web_url_privacy))))

    fun onTermsClick() = flowRouter.startFlow(SharedFlow(ScreensFlow(WebContentScreen(R.string.login_terms, R.string.web_url_terms_of_use))))

    /**
     * This runs in viewModelScope, so clearing the view model cancels a login still in progress.
     */
    fun login(loginData: LoginData) {
        viewModelScope.launch { LoginToApiDefaultCoroutine(this@LoginViewModel, loginData).run(this) }
    }
}
