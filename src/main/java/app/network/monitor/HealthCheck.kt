/*
 * Holds one user's account details and match-request statistics in a mutable data class that Gson
 * maps by the annotated keys and that also implements Java Serializable. Callers change the var
 * fields in place. resetMatchRequests zeroes only the match statistics and leaves identity,
 * premium, coins, gender, country, role, status and platform as they were.
 */
package app.network.monitor

import app.profile.model.UserRole
import app.social.model.Gender
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Every field has a default, so Kotlin generates a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON. The property rolesGroup travels under the key
 * rolesGroup.
 */
data class HealthCheck(
    @SerializedName("userId") var userId: String? = null,
    @SerializedName("brandId") var brandId: Int = 1,
    @SerializedName("userCreatedAt") var userCreatedAt: Date? = null,
    @SerializedName("premium") var premium: Boolean = false,
    @SerializedName("coins") var coins: Int = 0,
    @SerializedName("matchRequests") var matchRequests: Int = 0,
    @SerializedName("matchRequestsSuccessMale") var matchRequestsSuccessMale: Int = 0,
    @SerializedName("matchRequestsSuccessFemale") var matchRequestsSuccessFemale: Int = 0,
    @SerializedName("matchRequestsFailure") var matchRequestsFailure: Int = 0,
    @SerializedName("matchRequestsNomatch") var matchRequestsNomatch: Int = 0,
    @SerializedName("matchRequestsNomatchWithFilter") var matchRequestsNomatchWithFilter: Int = 0,
    @SerializedName("matchRequestsSkipped") var matchRequestsSkipped: Int = 0,
    @SerializedName("matchRequestsCanceled") var matchRequestsCanceled: Int = 0,
    @SerializedName("gender") var gender: Gender? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("rolesGroup") var rolesGroup: String = UserRole.USER.value,
    @SerializedName("status") var status: String = "online",
    @SerializedName("platform") var platform: String = "android"
) : Serializable {

    /**
     * Zeroes all eight match-request counters (the total plus each outcome bucket) on this same
     * instance. Any code holding a reference to it sees the reset, but an instance made earlier
     * with the data class copy() keeps its old counts.
     */
    fun resetMatchRequests() {
        matchRequests = 0
        matchRequestsSuccessMale = 0
        matchRequestsSuccessFemale = 0
        matchRequestsFailure = 0
        matchRequestsNomatch = 0
        matchRequestsNomatchWithFilter = 0
        matchRequestsSkipped = 0
        matchRequestsCanceled = 0
    }
}
