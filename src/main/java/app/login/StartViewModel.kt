/*
 * Drives the start screen's social login and the routing that follows it. A callback registered on
 * the login manager in init receives the access token. It builds a LoginData and passes it to
 * loginToApi, which logs in on IO and runs analytics setup before emitting an event. On success it
 * starts billing in the background and routes on the main thread. The available login methods come
 * from the config stream combined with the process-wide email flag.
 */
package app.login

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.auth.interactors.LoginInteractor
import app.auth.interactors.LoginResult
import app.auth.login.LoginCallback
import app.auth.login.SocialLoginManager
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import app.billing.AuthRepository
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.flow.AccountDeactivatedScreen
import app.flow.MainFlowScreen
import app.flow.SetSignupData
import app.flow.Start
import app.global.interactors.SendAppLaunchInteractor
import app.global.interactors.SendDeviceInfoInteractor
import app.image.event.SingleLiveEvent
import app.messaging.agora.ClientLifecycle
import app.network.monitor.SocketClient
import app.onboarding.OnboardingRepository
import app.settings.AppConfigGateway
import app.settings.AppConfigRefresher
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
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

    /**
     * Dependencies are resolved lazily through Koin on first access, so none is looked up until a
     * code path touches it.
     */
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
    /**
     * Unlike the other dependencies this one is public, so it can be reached from outside the view
     * model.
     */
    val loginManager: SocialLoginManager  by inject()
    private val loginInteractor: LoginInteractor         by inject()
    private val sendAppLaunchInteractor: SendAppLaunchInteractor   by inject()
    private val appDataStore: AppDataStore by inject()

    /**
     * The flag lives in the companion, so one value is shared by every instance and by every
     * collector of loginMethods.
     */
    companion object {
        /** Czy obsługiwać logowanie przez email jeżeli jest wyłączone.  */
        val emailLoginEnabled = MutableStateFlow(false)
    }


    /** Metody wymagane do zalogowania użytkownika.  */
    val loginMethods: LiveData<List<LoginMethod>> = loginConfig.configUpdates.combine(emailLoginEnabled) { config, emailLoginEnabled ->
        val authTypes = config.authTypes
        // EMAIL is appended only when the flag is on and the config lacks it. For example, a
        // config with one method and the flag on yields that method followed by EMAIL, while a
        // config already holding EMAIL passes through unchanged with no duplicate.
        if (!authTypes.contains(LoginMethod.EMAIL) && emailLoginEnabled) {
            // A new mutable copy is built so the config's own list is never modified.
            val list = authTypes.toMutableList()
            list.add(LoginMethod.EMAIL)
            return@combine list
        }
        authTypes
    }.asLiveData()

    /** Zdarzenia.  */
    val events: SingleLiveEvent<LoginEvent> = SingleLiveEvent()

    init {
        sessionRepository.startSession()

        loginManager.setResultCallback(object : LoginCallback {
            override fun onLoggedIn(accessToken: String, loginMethod: LoginMethod) {
                logDebug(this, tag, "login onComplete")
                // The launch runs on IO, so the loading event goes out with postValue rather than
                // setValue.
                viewModelScope.launch(Dispatchers.IO) {
                    events.postValue(LoginLoadingEvent)
                    loginToApi(
                        LoginData(
                            token = accessToken,
                            method = loginMethod,
                            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                            packageName = context.packageName,
                            fbAppId = context.getString(R.string.FACEBOOK_APP_ID),
                            remoteConfig = gson.toJsonTree(FirebaseRemoteConfig.getInstance().all)
                        )
                    )
                }
            }

            override fun onError(errorMessage: String) {
                logError(this, tag, "login onError: $errorMessage")
                events.setValue(LoginErrorEvent(Exception(errorMessage)))
            }

            // A cancel only logs and emits no event, so observers see no loading, error or
            // completion.
            override fun onCanceled() {
                logDebug(this, tag, "login onCanceled")
            }
        })

        // The flag is reset each time a new instance is created.
        appDataStore.registrationSent = false
    }

    private fun loginToApi(loginData: LoginData) {
        // The outer coroutine joins the inner one, so it ends only after all IO work, including
        // any billing child, has finished.
        viewModelScope.launch {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val response = loginInteractor.asyncWithDefaults(LoginInteractor.Params(loginData)).await()
                    // Analytics setup is awaited here, before any event or routing, so a
                    // successful login has the user ID logged and device info sent first.
                    dataCollection(response)

                    // Routing runs only after the API login succeeds; a failure reports its error.
                    if (response is LoginResult.Success) {
                        // Billing connects and restores in the background, as in LoginToApiCoroutine2.
                        launch {
                            // Because this child is launched inside withContext, the enclosing
                            // block does not return until connect and refreshPurchases finish,
                            // though they run alongside routing.
                            userStore.connect()
                            userStore.refreshPurchases()
                        }
                        logDebug(this, tag, "logged in")
                        events.postValue(LoginCompleteEvent)
                        // Routing touches the router, so it is switched onto the main dispatcher.
                        withContext(Dispatchers.Main) { onLoginComplete() }
                    } else {
                        // Only UnknownError carries its own exception; any other non-success
                        // result is reported as a new Exception with the message
                        // "IsNotRegistered".
                        events.postValue(LoginErrorEvent((response as? LoginResult.UnknownError)?.exception ?: Exception("IsNotRegistered")))
                    }
                    // These three steps run after both branches, whatever the login outcome; the
                    // launch report is started but not awaited.
                    sendAppLaunchInteractor.asyncWithDefaults(true)
                    socketClient.connect()
                    configRefresher.fetchAppConfig()
                }
            }.join()
        }
    }

    private suspend fun dataCollection(response: LoginResult) {
        if (response is LoginResult.Success) {
            analyticSetting()
        }
        Unit
    }

    /**
     * The steps run in order, and the final await makes the caller wait until device info has been
     * sent.
     */
    private suspend fun analyticSetting() {
        sessionRepository.logUserId()
        deviceInfo.start()
        sendDeviceInfoInteractor.asyncWithDefaults(Unit).await()
    }

    /**
     * Routes after LoginCompleteEvent the way Splash does for a logged-in user: a deactivated
     * account to Start with AccountDeactivated on top, missing gender, name or avatar to signup
     * data, else the main flow.
     */
    private fun onLoginComplete() {
        val profile = apiClient.getProfile()
        // The deactivated check comes first, so a deleted profile routes there even when signup
        // data is also missing.
        if (profile.deleted != null) {
            router.newRootChain(Start(), AccountDeactivatedScreen())
        } else if (!preferences.hasGender() || !preferences.hasName() || !preferences.hasAvatar()) {
            router.newRootFlow(SetSignupData())
        } else {
            router.newRootFlow(MainFlowScreen())
        }
    }

    /** Podaj widoczną treść dla nazwy ekranu.  */
    override fun getScreenName() = tag
    /**
     * Returns the fixed scope name "start", distinct from the screen name, which returns the tag.
     */
    override fun getScopeName() = "start"
}
