/*
 * Submits edited profile fields to the gateway in one Params object and returns the resulting
 * profile Result. The interactor does no checking of its own.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result
import app.social.model.Gender
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class UpdateProfileInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<UpdateProfileInteractor.Params, Result<Profile>>() {

    override suspend fun doWork(params: Params): Result<Profile> {
        return profileGateway.updateProfile(params)
    }

    /**
     * Gson writes each private field under its annotated name. The mute flags default to null, so
     * callers may leave them unset. Because the class is Serializable, Java serialization of an
     * instance also needs Gender to be serializable.
     */
    data class Params(
        @SerializedName("name") private val name: String,
        @SerializedName("gender") private val gender: Gender?,
        @SerializedName("birthday") private val birthday: Date?,
        @SerializedName("geo") private val geo: String?,
        @SerializedName("muteMessages") private val muteMessages: Boolean? = null,
        @SerializedName("muteCalls") private val muteCalls: Boolean? = null
    ) : Serializable
}
