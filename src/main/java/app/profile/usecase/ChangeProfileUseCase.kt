/*
 * Passes an optional token and a change type, unchanged, to the profile gateway's updateLocation
 * call, which suspends and returns nothing. Both Params fields default to null and are private, so
 * callers set them only through the constructor; ChangeType offers GENDER or AGE under the same
 * JSON strings.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import com.google.gson.annotations.SerializedName

class ChangeProfileUseCase(
    private val profileGateway: ProfileGateway
) : AbstractParamsInteractor<ChangeProfileUseCase.Params, Unit>() {

    override suspend fun doWork(params: Params) {
        profileGateway.updateLocation(params)
    }

    data class Params(
        @SerializedName("token")
        private var token: String? = null,

        @SerializedName("change")
        private var change: ChangeType? = null
    )

    enum class ChangeType {
        @SerializedName("GENDER")
        GENDER,
        @SerializedName("AGE")
        AGE
    }
}
