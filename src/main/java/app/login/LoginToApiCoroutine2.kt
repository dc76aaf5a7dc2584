/*
 * Runs the post-login sequence for StartViewModel and reports progress through its events value.
 * It posts a loading event, awaits the login interactor, and stops early with a dismiss or error
 * event unless the result is Success. On success it runs session startup, analytics, a device-info
 * worker and a background billing restore. It then records the login method, reads the stored
 * profile, connects the socket and dismisses the loader. Last, it replaces the navigation root
 * based on the profile and the onboarding prefs.
 */
package app.login

import app.ui.views.logDebug
import app.ui.views.logError
import app.auth.interactors.LoginInteractor
import app.auth.interactors.LoginResult
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import app.flow.AccountDeactivatedScreen
import app.flow.MainFlowScreen
import app.flow.SetSignupData as OnboardingScreen
import app.flow.Start
import com.video.chat.services.workers.SendAppInfoWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginToApiCoroutine2(private val userSession: StartViewModel, private val loginType: LoginData) {
    /**
     * Declared as a CoroutineScope extension so the launch below becomes a child of the caller's
     * scope.
     */
    suspend fun CoroutineScope.invoke() {
        val loginToApiInteractor = userSession.loginToApiInteractor
        logDebug(userSession.tag, "loginToApiInteractor")

        // Posted before the await so the UI shows loading for the whole request; each branch that
        // returns below overwrites it with a dismiss or error event.
        userSession.events.value = LoginLoadingEvent

        val interactorParams = LoginInteractor.Params(loginType)

        val deferredResult = loginToApiInteractor.asyncWithDefaults(interactorParams)
        val result = deferredResult.await()

        // Only Success continues past this block. Initial and UnknownError post their event and
        // return, so none of the session startup below runs for them.
        when (result) {
            is LoginResult.Success -> {}

            LoginResult.Initial -> {
                logError(userSession.tag, "IsNotRegistered")
                userSession.events.value = LoginDismissEvent
                return
            }

            is LoginResult.UnknownError -> {
                logError(userSession.tag, "ErrorResult: ${result.exception}")
                userSession.events.value = LoginErrorEvent(result.exception)
                return
            }
        }

        // These three steps run one after another: userSessionValue starts, the session repository
        // call is awaited, then the startup interactor executes.
        userSession.userSessionValue.start()
        userSession.sessionRepository.asyncWithDefaults(Unit).await()
        userSession.startupInteractor.executeWithDefaults()

        logDebug(userSession.tag, "agoraLogin.start")
        userSession.agoraLogin.start()

        logDebug(userSession.tag, "AnalyticsGatewayImpl.refreshUserInfo")
        userSession.analytics.refreshUserInfo()

        logDebug(userSession.tag, "BackgroundRestService().enqueueWork UPDATE_DEVICE_INFO")
        SendAppInfoWorker.enqueue(userSession.context)

        logDebug(userSession.tag, "restoreSubscriptions")
        // Billing connection and subscription restore run in a child coroutine, so invoke goes on
        // without waiting for them; restoreSubscriptions is called only after startConnection
        // returns.
        launch {
            userSession.billingRepository.startConnection()
            userSession.billingRepository.restoreSubscriptions()
        }

        logDebug(userSession.tag, "onboardingProgressRepository.setLoginType: ${loginType.method.name}")
        // Stores a boolean that is true only for LoginMethod.FB, so every other method is saved as
        // false.
        userSession.prefs.setLoginType(loginType.method == LoginMethod.FB)

        // Checks if the account is deactivated
        logDebug(userSession.tag, "getProfile")
        // The profile is read before the socket connects and the loader is dismissed; its deleted
        // field picks the route below.
        val profile = userSession.localProfileStore.getProfile()

        userSession.socketClient.connect()
        userSession.events.value = LoginDismissEvent

        // A non-null deleted value sends the user to a new root chain of Start followed by
        // AccountDeactivatedScreen.
        if (profile.deleted != null) {
            logDebug(userSession.tag, "newRootChain(ScreensMain.Start(), ScreensMain.AccountDeactivated())")
            userSession.flowRouter.newRootChain(
                Start(),
                AccountDeactivatedScreen()
            )
        } else {
            // The main flow opens only when the profile, permission and intro steps are all marked
            // done; if any one is missing, the onboarding screen becomes the root.
            when {
                userSession.prefs.isProfileStepDone() &&
                        userSession.prefs.isPermissionStepDone() &&
                        userSession.prefs.isIntroStepDone() -> {

                    logDebug(userSession.tag, "newRootFlow(ScreensMain.MainFlow())")
                    userSession.flowRouter.newRootFlow(MainFlowScreen())
                }

                else -> {
                    userSession.flowRouter.newRootScreen(
                        OnboardingScreen(),
                    )
                }
            }
        }

        // The result of this call is not awaited, so invoke finishes without waiting for it.
        userSession.sendAppLaunch.asyncWithDefaults(true)

        // Here result is smart-cast to Success, because the other branches returned, so
        // loginResponse is available.
        logDebug(userSession.tag, "Success: ${result.loginResponse}")
    }
}
