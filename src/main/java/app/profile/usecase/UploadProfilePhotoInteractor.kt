/*
 * Sends a Photo to the gateway's uploadProfilePhoto and returns the profile Result. The photo is
 * serialized under the name photo, as in the update interactor's Params.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import app.health.model.Photo
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result
import com.google.gson.annotations.SerializedName

class UploadProfilePhotoInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<UploadProfilePhotoInteractor.Params, Result<Profile>>() {

    data class Params(
        @SerializedName("photo") val photo: Photo
    )

    override suspend fun doWork(params: Params): Result<Profile> {
        return profileGateway.uploadProfilePhoto(params)
    }
}
