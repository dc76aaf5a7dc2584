/*
 * Runs email signup: builds LoginData from the Android ID, package name, an app ID string resource
 * and the full remote config, then awaits the signup interactor. On success it refreshes config,
 * sends device info, fetches the liked-by count, applies the pending profile update and records
 * the registration, then optionally uploads the avatar. After that it starts the client lifecycle,
 * analytics, the info worker and a purchase restore in the caller's scope. Finally it connects the
 * socket and picks a root screen from the cached profile. Idle and UnknownError results clear
 * loading and raise separate error flags, and any other result returns early.
 */
package app.ui.signup

import android.provider.Settings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.chat.services.workers.SendAppInfoWorker
import com.videochat.olivelite.R
import app.flow.MainFlowScreen
import app.flow.Start
import app.flow.AccountDeactivatedScreen
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.auth.interactors.SignUpInteractor
import app.auth.interactors.SignUpResult
import app.health.model.Photo
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginMethod
import app.ui.views.logDebug
import app.ui.views.logError
import app.ui.views.asyncWithDefaults
import app.ui.views.callWithDefaultContext
import kotlinx.coroutines.CoroutineScope
import app.data.prefs.AppDataStore
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.launch
import java.io.File

suspend fun emailLoginCoroutine(
    viewModel: SignupViewModel,
    email: String,
    password: String,
    pendingAction: UpdateProfileInteractor.Params,
    photo: Photo?,
    coroutineScope: CoroutineScope
) {
    // Loading is switched on first; the Idle and UnknownError branches and the end of the success
    // path switch it back off.
    viewModel.loading.value = true

    val method = LoginMethod.EMAIL
    val androidId: String = Settings.Secure.getString(
        viewModel.context.contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val packageName = viewModel.context.packageName
    val fbAppId = viewModel.context.getString(R.string.FACEBOOK_APP_ID)
    // Every remote config entry is turned into a JSON tree with the view model's Gson and sent as
    // extra data with the login.
    val extraData = viewModel.gson.value
        .toJsonTree(FirebaseRemoteConfig.getInstance().all)

    val loginData = LoginData("", method, androidId, packageName, fbAppId, email, password, extraData)
    // Suspends until the signup interactor finishes; the result selects one of the four branches
    // below.
    val result: SignUpResult = asyncWithDefaults(viewModel.signUpInteractor.value, SignUpInteractor.Params(loginData)).await()
    if (result is SignUpResult.Success) {
        // Fetch configs
        viewModel.appConfigRefresher.value.fetchAppConfig()
        asyncWithDefaults(viewModel.sendDeviceInfo.value, Unit).await()
        callWithDefaultContext(viewModel.getLikedByCount.value)
        asyncWithDefaults(viewModel.updateProfile.value, pendingAction).await()
        // Set through the Koin-resolved AppDataStore only after each awaited post-signup step
        // above has returned.
        GlobalContext.get().get<AppDataStore>().wasSuccessRegistration = true

    } else if (result == SignUpResult.Idle) {
        // An Idle result is logged as already registered and raises the generic error flag.
        logError(coroutineScope, viewModel.tag, "AlreadyRegistered")

        viewModel.loading.value = false
        viewModel.error.value = true
        return
    } else if(result is SignUpResult.UnknownError) {
        logError(coroutineScope, viewModel.tag, "ErrorResult: ${result.exception}")

        viewModel.loading.value = false
        // postValue hands the update to the main thread, unlike the direct value assignments used
        // for loading.
        viewModel.errorUnknown.postValue(true)
        return
    } else {
        return
    }

    // Both picture paths must be non-null or the upload is skipped; a failed upload is only
    // printed, so login carries on.
    photo?.let { avatar ->
        val file = File(avatar.picture ?: return@let)
        val fileCrop = File(avatar.pictureCropped ?: return@let)
        try {
            asyncWithDefaults(viewModel.updateAvatar.value, UpdateProfileAvatarInteractor.Params(file, fileCrop)).await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    logDebug(coroutineScope, viewModel.tag, "agoraLogin.start")
    viewModel.clientLifecycle.value.start()

    logDebug(coroutineScope, viewModel.tag, "AnalyticsGatewayImpl.refreshUserInfo")
    viewModel.analytics.value.refreshUserInfo()

    logDebug(coroutineScope, viewModel.tag, "BackgroundRestService().enqueueWork UPDATE_DEVICE_INFO")
    SendAppInfoWorker.enqueue(viewModel.context)

    logDebug(coroutineScope, viewModel.tag, "restoreSubscriptions")
    // Purchase restore runs in the caller's scope without being awaited, so the navigation below
    // does not wait for it.
    coroutineScope.launch {
        viewModel.authRepository.value.connect()
        viewModel.authRepository.value.refreshPurchases()
    }

    logDebug(coroutineScope, viewModel.tag, "onboardingProgressRepository.setLoginType: ${LoginMethod.EMAIL.name}")

    logDebug(coroutineScope, viewModel.tag, "getProfile")
    val profile = viewModel.localProfileStore.value.getCachedProfile()

    viewModel.socketClient.value.connect()
    viewModel.loading.value = false

    // A non-null deleted marker on the cached profile leads to the deactivation screen stacked on
    // Start instead of the main flow.
    if (profile.deleted != null) {
        logDebug(coroutineScope, viewModel.tag, "newRootChain(ScreensMain.Start(), ScreensMain.AccountDeactivated())")
        viewModel.router.newRootChain(
            Start(),
            AccountDeactivatedScreen()
        )
    } else {
        logDebug(coroutineScope, viewModel.tag, "newRootFlow(ScreensMain.OnboardingFlow(ScreensFlow(ScreensMain.OnboardingQuizStart())))")
        viewModel.router.newRootFlow(MainFlowScreen())
    }

    asyncWithDefaults(viewModel.sendAppLaunch.value, true)

    logDebug(coroutineScope, viewModel.tag, "Success: ${result.loginResponse}")
}
