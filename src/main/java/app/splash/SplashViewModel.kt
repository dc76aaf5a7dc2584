/*
 * Picks the app's first screen after launch. checkUserAuth starts a remote config fetch without
 * awaiting it, waits at most five seconds for the gateway's pending job, then runs the routing
 * coroutine and suspends until it finishes. Routing reads the stored session and profile:
 * logged-out users get Start, deleted accounts get Start plus the deactivation screen, missing
 * signup data gets SetSignupData, and everyone else gets the main flow.
 */
package app.splash

import androidx.lifecycle.viewModelScope
import app.billing.AuthRepository
import app.data.repository.local.LocalProfileStore
import app.flow.AccountDeactivatedScreen
import app.flow.MainFlowScreen
import app.flow.SetSignupData
import app.flow.Start
import app.image.BuildFlags
import app.onboarding.OnboardingRepository
import app.settings.AppConfigGateway
import app.settings.AppConfigRefresher
import app.ui.base.FlowViewModel
import app.ui.views.logDebug
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.video.chat.abtests.AbTestsLog
import com.video.chat.abtests.OnFetchCompleteListener
import com.video.chat.abtests.OnFetchFailureListener
import com.video.chat.abtests.OnFetchSuccessListener
import com.videochat.olivelite.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.inject

class SplashViewModel: FlowViewModel() {

    private val tag = "SplashViewModel"
    override fun getScreenName() = tag

    private val authRepository: AuthRepository by inject()
    private val sessionRepository: LocalProfileStore by inject()
    private val prefsRepository: OnboardingRepository by inject()
    private val subscriptionRepository: AppConfigRefresher by inject()
    private val billingRepository: AppConfigGateway by inject()

    private val startAction = "start"
    override fun getScopeName() = startAction

    suspend fun checkUserAuth() {
        // GlobalScope keeps the fetch independent of this view model, and routing never waits for
        // its result.
        GlobalScope.launch {
            fetchRemoteConfig()
        }
        // With 5000 ms as the limit, a null or finished job continues at once, and a timeout
        // returns null, so routing still runs.
        withTimeoutOrNull(5000) {
            billingRepository.job?.join()
        }
        checkUserAuthDefault().join()
    }

    /**
     * The coroutine can resume only through the completion listener, which is handed the
     * continuation; the success and failure listeners are attached to the same task.
     */
    private suspend fun fetchRemoteConfig() = suspendCancellableCoroutine<Boolean> { cancellableContinuation ->
        AbTestsLog.logDebug("ABTests", "fetch")
        val castedClient = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().apply {
            // Only non-production builds set a 10 s fetch timeout and a 60 s minimum fetch
            // interval; production keeps the library defaults.
            if (!BuildFlags.isProd) {
                setFetchTimeoutInSeconds(10)
                setMinimumFetchIntervalInSeconds(60)
            }
        }.build()
        castedClient.setConfigSettingsAsync(configSettings)
        castedClient.setDefaultsAsync(R.xml.remote_config_defaults)
        castedClient.fetchAndActivate()
            .addOnSuccessListener(OnFetchSuccessListener)
            .addOnFailureListener(OnFetchFailureListener)
            .addOnCompleteListener(OnFetchCompleteListener(cancellableContinuation))
    }

    /**
     * Runs in viewModelScope, so it is cancelled when the view model is cleared; checkUserAuth
     * joins the returned job.
     */
    private fun checkUserAuthDefault() = viewModelScope.launch {
        logDebug(tag, "checkUserAuthDefault")
        val nowTime = System.currentTimeMillis()
        if (!sessionRepository.getAuth().isLoggedIn) {
            logDebug(tag, "newRootScreen(ScreensMain.Start())")
            router.newRootScreen(Start())
        } else {
            subscriptionRepository.fetchAppConfig()
            logDebug(tag, "restoreSubscriptions")
            // A child coroutine, so the job joined by checkUserAuth completes only after
            // refreshPurchases returns as well.
            launch { authRepository.refreshPurchases() }

            logDebug(tag, "getProfile()")
            val profile = sessionRepository.getProfile()
            // A non-null deleted field marks the account as deactivated.
            if(profile.deleted != null) {
                logDebug(tag, "newRootChain(ScreensMain.Start(), ScreensMain.AccountDeactivated())")
                router.newRootChain(
                    Start(),
                    AccountDeactivatedScreen()
                )
            } else {
                // Missing any one of gender, name or avatar is enough to send the user to signup
                // data.
                if (!prefsRepository.hasGender()
                    || !prefsRepository.hasName()
                    || !prefsRepository.hasAvatar()
                ) {
                    router.newRootFlow(SetSignupData())
                } else {
                    logDebug(tag, "newRootFlow(ScreensMain.MainFlow())")
                    router.newRootFlow(MainFlowScreen())
                }
            }
        }
        // Logs the routing time in milliseconds.
        logDebug(tag, "when(checkUserLoginResult): ${System.currentTimeMillis() - nowTime}")
    }

}
