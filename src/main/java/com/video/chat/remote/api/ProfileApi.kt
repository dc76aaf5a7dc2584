/*
 * Declares Retrofit endpoints for login, account and password state, profile edits, pictures,
 * gallery and Instagram data, moderation uploads and device info. Most calls send the caller's
 * token as the Authorization header. login and resetPassword send none, and isRegistered accepts a
 * null token. Many calls return a full Profile, while others return a bare Response<Any> that
 * leaves the status and body uninterpreted.
 */
package com.video.chat.remote.api

import app.health.model.DeviceInfo
import app.health.model.Photo
import d.a.a.o.model.LoginData
import d.a.a.o.model.LoginResponse
import app.profile.model.CheckRegisterResponse
import app.profile.model.EmailModel
import app.profile.model.Profile
import app.profile.model.UpdatePasswordModel
import app.profile.usecase.ChangeProfileUseCase
import app.profile.usecase.UpdateInstagramInteractor
import app.profile.usecase.UpdateProfileInteractor
import com.video.chat.data.profile.models.InstagramMediaContent
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ProfileApi {

    @GET("/lastLaunch")
    @Headers("accept: application/json")
    fun getLastLaunch(@Header("Authorization") token: String): Deferred<Response<Any>>

    @Headers("accept: application/json")
    @POST("/updatePassword")
    fun updatePassword(
            @Header("Authorization") token: String,
            @Body updatePasswordModel: UpdatePasswordModel
    ): Deferred<Response<Any>>

    /**
     * reactivate and deactivate send no body, only the token, and both return the resulting
     * Profile.
     */
    @Headers("accept: application/json")
    @POST("/reactivate")
    fun reactivateAccount(
            @Header("Authorization") token: String
    ): Deferred<Profile>

    @Headers("accept: application/json")
    @POST("/deactivate")
    fun deactivateAccount(
            @Header("Authorization") token: String
    ): Deferred<Profile>

    @POST("/profilePicturesFromUrls")
    fun setAvatarFromUrls(
            @Header("Authorization") token: String,
            @Body photo: Photo
    ): Deferred<Profile>

    @Multipart
    @POST("/profilePictures")
    fun uploadProfilePictures(
            @Header("Authorization") token: String,
            @Part picture: MultipartBody.Part,
            @Part pictureCropped: MultipartBody.Part
    ): Deferred<Profile>

    @POST("/updateInstaInfo")
    @Headers("accept: application/json")
    fun updateInstaInfo(
            @Header("Authorization") token: String,
            @Body params: UpdateInstagramInteractor.Params
    ): Deferred<Profile>

    @POST("/deleteInstaInfo")
    @Headers("accept: application/json")
    fun deleteInstaInfo(
            @Header("Authorization") token: String
    ): Deferred<Profile>

    /**
     * The authCode path segment is filled from the parameter named id and is URL-encoded.
     */
    @POST("/getInstagramPhotos/{authCode}")
    @Headers("accept: application/json")
    fun getInstagramPhotos(
            @Header("Authorization") authToken: String,
            @Path("authCode") id: String
    ): Deferred<InstagramMediaContent>

    @POST("/deleteGalleryItem/{id}")
    @Headers("accept: application/json")
    fun deleteGalleryItem(
            @Header("Authorization") token: String,
            @Path("id") id: String
    ): Deferred<Profile>

    @POST("/addGalleryItemFromUrls")
    fun addGalleryItemFromUrls(
            @Header("Authorization") token: String,
            @Body photo: Photo
    ): Deferred<Profile>

    @POST("/replaceAvatarWithGalleryItemAndDeleteGalleryItem/{id}")
    @Headers("accept: application/json")
    fun replaceAvatarWithGalleryItem(
            @Header("Authorization") token: String,
            @Path("id") id: String
    ): Deferred<Profile>

    /**
     * Each element of photos becomes its own part. The callId value is sent under the part name
     * callType, and both RequestBody parts take their names from the annotation.
     */
    @POST("/moderate")
    @Multipart
    fun moderatePhotos(
            @Header("Authorization") token: String,
            @Part photos: List<MultipartBody.Part>,
            @Part("callType") callId: RequestBody,
            @Part("otherUserId") otherUserId: RequestBody
    ): Deferred<Response<Any>>

    /**
     * This GET and the updateProfile POST below share the /profile path and differ only by HTTP
     * method.
     */
    @GET("/profile")
    @Headers("accept: application/json")
    fun getProfile(@Header("Authorization") token: String): Deferred<Profile>

    @Headers("accept: application/json")
    @POST("/updateEmail")
    fun updateEmail(
            @Header("Authorization") token: String,
            @Body email: EmailModel
    ): Deferred<Response<Any>>

    /**
     * Sends no Authorization header, only the email body.
     */
    @Headers("accept: application/json")
    @POST("/v2/resetPassword")
    fun resetPassword(@Body email: EmailModel): Deferred<Response<Any>>

    /**
     * Retrofit omits a header whose value is null, so a null token sends the request without an
     * Authorization header.
     */
    @Headers("accept: application/json")
    @POST("/v2/isRegistered")
    fun isRegistered(
            @Header("Authorization") token: String?,
            @Body email: EmailModel
    ): Deferred<CheckRegisterResponse>

    /**
     * Sends neither an Authorization nor an accept header; the login data goes only in the body.
     */
    @POST("/login")
    fun login(@Body authData: LoginData): Deferred<LoginResponse>

    @Headers("accept: application/json")
    @POST("/profile")
    fun updateProfile(
        @Header("Authorization") token: String,
        @Body profileParams: UpdateProfileInteractor.Params
    ): Deferred<Profile>

    @Headers("accept: application/json")
    @POST("/resendConfirmationEmail")
    fun resendConfirmationEmail(
            @Header("Authorization") token: String
    ): Deferred<Response<Any>>

    /**
     * The body type comes from ChangeProfileUseCase.Params, unlike updateProfile, which uses
     * UpdateProfileInteractor.Params.
     */
    @Headers("accept: application/json")
    @POST("/profileFbUpdate")
    fun updateProfileFb(
            @Header("Authorization") token: String,
            @Body body: ChangeProfileUseCase.Params
    ): Deferred<Profile>

    /**
     * Returns Response<Any>, so any reply content is left to the caller.
     */
    @Headers("accept: application/json")
    @POST("/deviceInfo")
    fun sendDeviceInfo(
            @Header("Authorization") token: String,
            @Body info: DeviceInfo
    ): Deferred<Response<Any>>
}
