/*
 * Passes a photo and an isAvatar flag, unchanged, to the profile gateway's settings update as a
 * suspend call that returns nothing; the Params fields get their JSON names through Gson.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import app.health.model.Photo
import profile.data.ProfileGateway
import com.google.gson.annotations.SerializedName

class ChangePhotoUseCase(
    private val profileGateway: ProfileGateway
) : AbstractParamsInteractor<ChangePhotoUseCase.Params, Unit>() {

    override suspend fun doWork(params: Params) {
        profileGateway.updateSettings(params)
    }

    data class Params(
        @SerializedName("photo")
        val photo: Photo,
        @SerializedName("isAvatar")
        val isAvatar: Boolean
    )
}
