/*
 * Sets the profile photo to a given Photo through the gateway's updatePhoto and returns the
 * updated profile Result. Its Params has the same shape as the upload interactor's, but the two
 * call different gateway methods.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import app.health.model.Photo
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result
import com.google.gson.annotations.SerializedName

class UpdateProfilePhotoInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<UpdateProfilePhotoInteractor.Params, Result<Profile>>() {

    data class Params(
        @SerializedName("photo") val photo: Photo
    )

    override suspend fun doWork(params: Params): Result<Profile> {
        return profileGateway.updatePhoto(params)
    }
}
