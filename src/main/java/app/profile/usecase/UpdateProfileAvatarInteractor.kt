/*
 * Hands a cropped avatar image and its thumbnail file to the gateway. The call returns Unit, so
 * callers get no success value back from it.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import java.io.File

class UpdateProfileAvatarInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<UpdateProfileAvatarInteractor.Params, Unit>() {

    data class Params(val croppedImage: File, val croppedImageThumbnail: File)

    override suspend fun doWork(params: Params) {
        return profileGateway.updateAvatar(params)
    }

}
