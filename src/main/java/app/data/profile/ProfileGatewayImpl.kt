/*
 * Connects the profile gateway interface to a remote profile API and a local profile store. Most
 * calls run the API request through retrofitRunner.executeRequest with a bearer token that is read
 * again from localProfileStore on each call. When a Profile comes back, it is saved locally before
 * the Result is returned. Photo and avatar work is handed to an injected ProfilePhotoRepository.
 * deleteProfile tears down session state in a fixed order.
 */
package app.data.profile

import app.analytics.AnalyticsTracker
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginResponse
import app.messaging.agora.ClientLifecycle
import app.data.repository.local.LocalProfileStore
import app.data.repository.impl.ProfilePhotoRepository
import app.ui.views.logDebug
import app.ui.views.logError
import app.network2.RetrofitRunner
import com.video.chat.remote.api.ProfileApi
import app.network.monitor.SocketClient
import app.onboarding.OnboardingRepository
import app.data.prefs.AppDataStore
import profile.data.ProfileGateway
import profile.data.StringListCache
import app.profile.model.EmailModel
import app.profile.model.Profile
import app.profile.model.UpdatePasswordModel
import app.profile.usecase.CheckEmailStatusInteractor
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.UpdateInstagramInteractor
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.ChangeProfileUseCase
import app.profile.usecase.UpdateProfileInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import app.profile.usecase.UploadProfilePhotoInteractor
import d.a.a.result.ErrorResult
import d.a.a.result.Result
import d.a.a.result.Success
import app.settings.MatchSessionStore
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class ProfileGatewayImpl(
    private val retrofitRunner: RetrofitRunner,
    private val profileService: ProfileApi,
    private val localProfileStore: LocalProfileStore,
    private val agoraLogin: ClientLifecycle,
    private val socketsApi: SocketClient,
) : ProfileGateway, KoinComponent {

    /**
     * Overriding getKoin makes every by inject property below resolve from the global Koin
     * container. That container must be started before any of these properties is first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    private val tag = "ProfileGatewayImpl"
    private val local by inject<ProfilePhotoRepository>()

    /**
     * No token is cached, so auth data saved after a login is used by the next request.
     */
    private fun getToken() = localProfileStore.getAuthData().bearerToken
    private val profileConfig by inject<AnalyticsTracker>()
    private val authModule by inject<Clearable>()
    private val maali by inject<AppDataStore>()
    private val onboardingRepository by inject<OnboardingRepository>()
    private val basicResponse by inject<MatchSessionStore>()

    override suspend fun updatePhoto(params: UpdateProfilePhotoInteractor.Params): Result<Profile> =
        local.updateProfile(params)

    /**
     * Answers from stored auth data only, with no network request.
     */
    override suspend fun isLoggedIn(): Result<Boolean> = Success(localProfileStore.getAuthData().isLoggedIn)

    override suspend fun updateInstagram(params: UpdateInstagramInteractor.Params): Result<Profile> {
        val result = retrofitRunner.executeRequest(profileService.updateInstaInfo(getToken(), params))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun updateSettings(params: ChangePhotoUseCase.Params): Result<Profile> =
        local.removePhoto(params)

    override suspend fun isEmailAvailable(email: String): Boolean {
        // The token is sent only when the stored auth data hasToken, and null otherwise. A failed
        // request counts as not registered and returns false, but it also fires onEmailCheckFailed
        // instead of the yes or no tracking.
        val result = retrofitRunner.executeRequest(profileService.isRegistered(getToken().takeIf { localProfileStore.getAuthData().hasToken() }, EmailModel(email)))
        val data = result.data
        if (data == null) profileConfig.onEmailCheckFailed()
        else profileConfig.trackEmailRegistered(if (data.isRegistered) "yes" else "no")
        return data?.isRegistered ?: false
    }

    override suspend fun fetchProfileByToken(token: String): Result<Profile> {
        // Calls the reactivateAccount endpoint with the stored token from getToken and caches any
        // profile it returns.
        val result = retrofitRunner.executeRequest(profileService.reactivateAccount(getToken()))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun getMyProfile(): Result<Profile> = getProfile()

    override suspend fun getProfile(): Result<Profile> {
        // This guard checks the token field, while the request sends bearerToken. An empty or null
        // token returns an error before any network call.
        if (localProfileStore.getAuthData().token.isNullOrEmpty()) return ErrorResult(Exception("Not Logged"))
        val result = retrofitRunner.executeRequest(profileService.getProfile(getToken()))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun refreshProfile(): Result<Profile> {
        // Calls the deactivateAccount endpoint and keeps the returned profile as the local copy.
        val result = retrofitRunner.executeRequest(profileService.deactivateAccount(getToken()))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun updateProfile(params: UpdateProfileInteractor.Params): Result<Profile> {
        val result = retrofitRunner.executeRequest(profileService.updateProfile(getToken(), params))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun updateAvatar(params: UpdateProfileAvatarInteractor.Params) {
        local.setProgressWatcher(params)
    }

    override suspend fun changePassword(token: String, password: String): Boolean {
        // The Authorization header is built from the token argument with a Bearer prefix, not from
        // the stored auth data.
        val result = retrofitRunner.executeRequest(
            profileService.updatePassword(
                "Bearer $token",
                UpdatePasswordModel(password)
            )
        )
        // Returns true only when a response arrived and reports isSuccessful. A failed request
        // gives false.
        return result.data?.isSuccessful ?: false
    }

    override suspend fun updateEmail(email: String): Boolean {
        val result = retrofitRunner.executeRequest(profileService.updateEmail(getToken(), EmailModel(email)))
        return result.data?.isSuccessful ?: false
    }

    /**
     * Sends a login request. Only a Success result changes local state.
     */
    override suspend fun uploadPhoto(request: LoginData): Result<LoginResponse> {
        val result = retrofitRunner.executeRequest(profileService.login(request))
        if (result is Success) {
            val data = result.data
            data.profile?.let { localProfileStore.saveProfile(it) }
            // apply tags the auth data with the request's method and the signed-up flag before it
            // is saved. This means later reads of auth data carry both values.
            data.authData?.let { localProfileStore.saveAuthData(it.apply {
                loginMethod = request.method
                isSignUp = data.isSignedUp
            }) }
            if (data.isSignedUp) profileConfig.trackSignedUp()
        }
        return result
    }

    /**
     * Bypasses retrofitRunner and awaits the call directly. Any Exception becomes an ErrorResult
     * that wraps a new, empty Exception.
     */
    suspend fun disconnectInstagram(): Result<Profile> {
        val token = getToken()
        try {
            val response = profileService.deleteInstaInfo(token).await()
            return Success(response)
        } catch (e: Exception) {
            return ErrorResult(Exception())
        }
    }

    override suspend fun checkEmailStatus(email: String): CheckEmailStatusInteractor.EmailCheckResult {
        val result = retrofitRunner.executeRequest(profileService.resetPassword(EmailModel(email)))
        // the outcome is decided by the HTTP status code of the response
        return when (result.data?.code()) {
            200 -> CheckEmailStatusInteractor.EmailCheckResult.Valid
            460 -> CheckEmailStatusInteractor.EmailCheckResult.Taken
            else -> CheckEmailStatusInteractor.EmailCheckResult.Error
        }
    }

    override suspend fun isProfileComplete(): Boolean {
        // Calls the resendConfirmationEmail endpoint and returns true only on a successful
        // response.
        val result = retrofitRunner.executeRequest(profileService.resendConfirmationEmail(getToken()))
        return result.data?.isSuccessful ?: false
    }

    override suspend fun uploadProfilePhoto(params: UploadProfilePhotoInteractor.Params): Result<Profile> {
        val photoId = params.photo.id
        // A photo without an id returns an error and makes no request. Otherwise the gallery item
        // with that id is deleted, and the profile returned by the server replaces the local one.
        return if (photoId != null) {
            val result = retrofitRunner.executeRequest(profileService.deleteGalleryItem(getToken(), photoId))
            result.data?.let {
                localProfileStore.saveProfile(it)
            }
            result
        } else {
            ErrorResult(Exception("Empty photo id"))
        }
    }

    override suspend fun updateLocation(params: ChangeProfileUseCase.Params): Result<Profile> {
        // Sends the params to the updateProfileFb endpoint and caches the resulting profile.
        val result = retrofitRunner.executeRequest(profileService.updateProfileFb(getToken(), params))
        result.data?.let { localProfileStore.saveProfile(it) }
        return result
    }

    override suspend fun deleteProfile(): Result<Unit> {
        logDebug(tag, "logout")
        // This must run before localProfileStore.clear below, because it reads the token through
        // getToken. Its failure is only logged, and the teardown continues.
        val disconnectInstagram = disconnectInstagram()
        if (disconnectInstagram.data == null) {
            logError(tag, "disconnectInstagram failed")
        }
        // Clears the injected caches and stores, stops the Agora client, clears local auth and
        // profile data, and blanks appDataHash before the socket is disconnected. The method
        // returns Success whatever the Instagram call gave.
        language.clear()
        basicResponse.clear()
        authModule.clear()
        onboardingRepository.clear()
        agoraLogin.stop()
        localProfileStore.clear()
        maali.appDataHash = ""
        socketsApi.disconnect()
        return Success(Unit, false)
    }

    /**
     * Declared after deleteProfile uses it, which works because inject resolves the value only
     * when it is first read.
     */
    private val language by inject<StringListCache>()
}
