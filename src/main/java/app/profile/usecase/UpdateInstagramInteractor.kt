/*
 * Sends Instagram link settings to the gateway and returns the updated profile Result. The Params
 * fields are private, so callers set them only through the constructor. Gson reads them under the
 * names instagramUrl and instagramPublic. When both are left out, the link is null and public is
 * false.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result
import com.google.gson.annotations.SerializedName

class UpdateInstagramInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<UpdateInstagramInteractor.Params, Result<Profile>>() {

    data class Params(
        @SerializedName("instagramUrl")
        private var instaUrl: String? = null,
        @SerializedName("instagramPublic")
        private var isPublic: Boolean = false
    )

    override suspend fun doWork(params: Params): Result<Profile> {
        return profileGateway.updateInstagram(params)
    }
}
