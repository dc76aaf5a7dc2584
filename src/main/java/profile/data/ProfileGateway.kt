/*
 * Declares the suspending profile and account operations that the interactors call. Most methods
 * return a Result wrapper, but some return a plain Boolean or nothing, so they report failure
 * differently from the Result-based ones. Several methods take nested interactor Params types
 * directly, so changing those classes changes this contract and every implementation of it.
 */
package profile.data

import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginResponse
import app.profile.model.Profile
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.ChangeProfileUseCase
import app.profile.usecase.CheckEmailStatusInteractor
import app.profile.usecase.UpdateInstagramInteractor
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.profile.usecase.UpdateProfileInteractor
import app.profile.usecase.UpdateProfilePhotoInteractor
import app.profile.usecase.UploadProfilePhotoInteractor
import d.a.a.result.Result

interface ProfileGateway {

    suspend fun getProfile(): Result<Profile>
    suspend fun updateProfile(params: UpdateProfileInteractor.Params): Result<Profile>
    suspend fun refreshProfile(): Result<Profile>
    suspend fun deleteProfile(): Result<Unit>
    /**
     * Returns no value, and the avatar interactor passes this straight through to its caller.
     */
    suspend fun updateAvatar(params: UpdateProfileAvatarInteractor.Params)
    suspend fun updateLocation(params: ChangeProfileUseCase.Params): Result<Profile>
    suspend fun isProfileComplete(): Boolean

    suspend fun isLoggedIn(): Result<Boolean>
    suspend fun changePassword(oldPassword: String, newPassword: String): Boolean
    /**
     * UpdateEmailInteractor treats true as success and only then rewrites the cached email.
     */
    suspend fun updateEmail(email: String): Boolean
    suspend fun isEmailAvailable(email: String): Boolean

    suspend fun updateSettings(params: ChangePhotoUseCase.Params): Result<Profile>
    suspend fun updateInstagram(params: UpdateInstagramInteractor.Params): Result<Profile>
    suspend fun updatePhoto(params: UpdateProfilePhotoInteractor.Params): Result<Profile>

    /**
     * Takes login data and returns a login response, unlike the other photo methods, which take
     * Params and return a Profile.
     */
    suspend fun uploadPhoto(loginData: LoginData): Result<LoginResponse>

    suspend fun getMyProfile(): Result<Profile>
    suspend fun uploadProfilePhoto(params: UploadProfilePhotoInteractor.Params): Result<Profile>
     suspend fun fetchProfileByToken(apiToken: String): Result<Profile>
    

    /** Verifica el estado de un correo. */
    suspend fun checkEmailStatus(email: String): CheckEmailStatusInteractor.EmailCheckResult
}
