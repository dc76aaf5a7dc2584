/*
 * Runs one API login for a given login type and, on success, does the post-login setup and picks
 * the first screen. It reaches everything through the shared LoginViewModel: progress and outcomes
 * are sent on its loginEvents channel, and its dependencies are read through .value. The caller
 * passes in the CoroutineScope that the subscription restore is launched in.
 */
package app.login.flow

import app.auth.interactors.LoginInteractor
import app.auth.interactors.LoginResult
import d.a.a.o.model.LoginData
import app.flow.AccountDeactivatedScreen
import app.flow.MainFlowScreen
import app.flow.SetSignupData
import app.flow.Start
import app.login.LoginDismissEvent
import app.login.LoginErrorEvent
import app.login.LoginLoadingEvent
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
import com.video.chat.services.workers.SendAppInfoWorker
import com.video.chat.ui.screens.start.login.LoginErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginToApiDefaultCoroutine(
    private val viewModel: LoginViewModel,
    private val loginType: LoginData,
) {

    /**
     * Suspends until the login call and every awaited setup step have finished. The loading event
     * goes out before the network call, so the UI can show progress while it waits.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        with(viewModel) {
            logDebug(tag, "loginToApiInteractor")
            loginEvents.send(LoginLoadingEvent)
            val loginResult =
                asyncWithDefaults(
                    loginInteractor.value,
                    LoginInteractor.Params(loginType)
                ).await()
            // Each branch sends exactly one event. Success sends LoginDismissEvent and every other
            // result sends LoginErrorEvent.
            when (loginResult) {
                is LoginResult.Success -> {
                    // These setup steps run in order. The device-info call is awaited, so the
                    // liked-by count work starts only after it returns.
                    appConfigRefresher.value.fetchAppConfig()
                    asyncWithDefaults(sendDeviceInfo.value, Unit).await()
                    getLikedByCount.value.doWork()

                    logDebug(tag, "agoraLogin.start")
                    clientLifecycle.value.start()

                    logDebug(tag, "AnalyticsGatewayImpl.refreshUserInfo")
                    analytics().refreshUserInfo()
                    analytics().enableTracking()

                    logDebug(tag, "BackgroundRestService().enqueueWork UPDATE_DEVICE_INFO")
                    SendAppInfoWorker.enqueue(appContext())

                    logDebug(tag, "restoreSubscriptions")
                    // Runs in the background so login does not wait for it
                    coroutineScope.launch {
                        // Inside the launched job, connect always runs before refreshPurchases.
                        authRepository.value.connect()
                        authRepository.value.refreshPurchases()
                    }

                    logDebug(tag, "onboardingProgressRepository.setLoginType: ${loginType.method.name}")

                    logDebug(tag, "getProfile")
                    val profile = localProfileStore.value.getCachedProfile()

                    // The socket is connected before the dismiss event and the navigation.
                    socketClient.value.connect()
                    loginEvents.send(LoginDismissEvent)
                    router().run {
                        // Branch order matters here. A profile with deleted set goes to Start then
                        // AccountDeactivated even when onboarding is complete.
                        when {
                            profile.deleted != null -> {
                                logDebug(tag, "newRootChain(ScreensMain.Start(), ScreensMain.AccountDeactivated())")
                                newRootChain(Start(), AccountDeactivatedScreen())
                            }
                            // All four checks must hold. For example, a confirmed email with no
                            // avatar falls through to SetSignupData.
                            profile.isEmailConfirmed() && onboarding.value.run { hasGender() && hasName() && hasAvatar() } -> {
                                logDebug(tag, "newRootFlow(ScreensMain.MainFlow())")
                                newRootFlow(MainFlowScreen())
                            }
                            else -> newRootFlow(SetSignupData())
                        }
                    }
                    // This result is not awaited, so the success log below does not wait for it.
                    asyncWithDefaults(sendAppLaunch.value, true)

                    logDebug(tag, "Success: ${loginResult.loginResponse}")
                }

                // Initial is reported to the user as a wrong email or password.
                LoginResult.Initial -> {
                    logError(tag, "IsNotRegistered")
                    loginEvents.send(LoginErrorEvent(LoginErrors.IncorrectEmailOrPass))
                }

                is LoginResult.UnknownError -> {
                    logError(tag, "ErrorResult: ${loginResult.exception}")
                    loginEvents.send(LoginErrorEvent(loginResult.exception))
                }

                else -> {
                    // Any other result type is reported with a generic exception.
                    logError(tag, "Unknown Result")
                    loginEvents.send(LoginErrorEvent(Exception("Something went wrong")))
                }
            }
        }
    }
}
