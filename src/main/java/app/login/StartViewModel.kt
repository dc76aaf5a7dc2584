package app.login

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.auth.interactors.LoginInteractor
import app.auth.login.LoginCallback
import app.auth.login.SocialLoginManager
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import app.billing.AuthRepository
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.global.interactors.SendAppLaunchInteractor
import app.global.interactors.SendDeviceInfoInteractor
import app.image.event.SingleLiveEvent
import app.messaging.agora.ClientLifecycle
import app.network.monitor.SocketClient
import app.onboarding.OnboardingRepository
import app.settings.AppConfigGateway
import app.settings.AppConfigRefresher
import app.ui.base.FlowViewModel
import app.ui.views.logDebug
import app.ui.views.logError
import app.ui.views.logInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.videochat.olivelite.R
import com.video.chat.users.interactors.GetLikedByCountInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

/**
 * Logika obsługująca logowanie.
 */
class StartViewModel : FlowViewModel() {

    private val tag = "StartViewModel"

    private val gson: Gson                      by inject()
    private val sessionRepository: AnalyticsTracker        by inject()
    private val sendDeviceInfoInteractor: SendDeviceInfoInteractor   by inject()
    private val preferences: OnboardingRepository     by inject()
    private val configStore: GetLikedByCountInteractor    by inject()
    private val userStore: AuthRepository         by inject()
    private val apiClient: LocalProfileStore   by inject()
    private val deviceInfo: ClientLifecycle                by inject()
    private val context: Context               by inject()
    private val configRefresher: AppConfigRefresher      by inject()
    private val socketClient: SocketClient   by inject()
    private val loginConfig: AppConfigGateway  by inject()
    private val loginManager: SocialLoginManager  by inject()
    private val loginInteractor: LoginInteractor         by inject()
    private val sendAppLaunchInteractor: SendAppLaunchInteractor   by inject()
    private val appDataStore: AppDataStore by inject()

    companion object {
        /** Czy obsługiwać logowanie przez email jeżeli jest wyłączone.  */
        private val emailLoginEnabled = MutableStateFlow(false)
    }


    /** Metody wymagane do zalogowania użytkownika.  */
    val loginMethods: LiveData<List<LoginMethod>> = loginConfig.getConfigUpdates().combine(emailLoginEnabled) { config, emailLoginEnabled ->
        val authTypes = config.getAuthTypes()
        // EMAIL is appended at the end only when the config lacks it and the shared flag is on, so
        // it never appears twice.
        if (!authTypes.contains(LoginMethod.EMAIL) && emailLoginEnabled) {
            val list = authTypes.toMutableList()
            list.add(LoginMethod.EMAIL)
            return@combine list
        }
        authTypes
    }.asLiveData()

    /** Zdarzenia.  */
    val events: SingleLiveEvent<LoginEvent> = SingleLiveEvent()

    init {
        // The analytics session starts when the view model is created, before any login method is
        // chosen.
        sessionRepository.startSession()

        loginManager.setResultCallback(object : LoginCallback {
            override fun onLoggedIn(accessToken: String, loginMethod: LoginMethod) {
                logDebug(this, tag, "login onComplete")
                viewModelScope.launch(Dispatchers.IO) {
                    // This coroutine runs on IO, so the event goes through postValue.
                    events.postValue(LoginLoadingEvent)
                    loginToApi(
                        LoginData(
                            accessToken = accessToken,
                            loginMethod = loginMethod,
                            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                            appPackageName = context.packageName,
                            fbAppId = context.getString(R.string.FACEBOOK_APP_ID),
                            deviceInfo = gson.toJsonTree(FirebaseRemoteConfig.getInstance().all)
                        )
                    )
                }
            }

            override fun onError(errorMessage: String) {
                logError(this, tag, "login onError: $errorMessage")
                // setValue must run on the main thread, unlike the postValue calls made from IO,
                // so this callback has to be delivered there.
                events.setValue(LoginErrorEvent(Exception(errorMessage)))
            }

            // A cancel emits no event, so the screen stays in its current state.
            override fun onCanceled() {
                logDebug(this, tag, "login onCanceled")
            }
        })

        // Reset on every creation of this view model, before any login result arrives.
        appDataStore.registrationSent = false
    }

    private fun loginToApi(loginData: LoginData) {
        viewModelScope.launch {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    userStore.autoDeleteFirebase = true
                    val response = loginInteractor.login(loginData)
                    dataCollection(response)

                    // The second login step runs only after the API login succeeds and takes its
                    // response, so an API failure reports response.errorMsg and never reaches it.
                    if (isLoginSuccess(response)) {
                        val loginResult = runSuspend { userStore.loginOrRegister(response) }
                        if (isLoginSuccess(loginResult)) {
                            logInfo(this, tag, "logged in to Firebase")
                            events.postValue(LoginCompleteEvent)
                        } else {
                            val errorMessage = "logged in to Firebase error: ${loginResult.errorMsg}"
                            logError(this, tag, errorMessage)
                            events.postValue(LoginErrorEvent(Exception(errorMessage)))
                        }
                    } else {
                        events.postValue(LoginErrorEvent(Exception(response.errorMsg)))
                    }
                    // These three steps run after both success and failure, so an app-launch
                    // update, notification setup and config refresh always follow a login attempt.
                    preferences.updateAppLaunch(AppLaunchType.login)
                    socketClient.initHttpNotifications()
                    configRefresher.updateConfig()
                }
            }.join()
        }
    }

    /**
     * Analytics and device info are sent only for a successful API login; a failed one sends
     * nothing.
     */
    private suspend fun dataCollection(response: LoginResponse) {
        if (isLoginSuccess(response)) {
            analyticSetting()
        }
        Unit
    }

    private suspend fun analyticSetting() {
        sessionRepository.logUserId()
        sessionRepository.setUserProperty(deviceInfo.userProperties)
        sendDeviceInfoInteractor.sendDeviceInfo()
    }

    /** Podaj widoczną treść dla nazwy ekranu.  */
    override fun getScreenName() = tag
    override fun getScopeName() = "start"
}
