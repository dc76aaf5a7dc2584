/*
 * Request body for matching, serialized by Gson under the annotated keys, with os set to Android
 * unless overridden.
 */
package d.a.a.result.match

import app.matching.model.Gender
import com.google.gson.annotations.SerializedName

data class MatchRequest(
    @SerializedName("filterGender") private var matchingGender: Gender? = null,
    @SerializedName("deviceId") private var deviceId : String?,
    @SerializedName("token") private var token : String?,
    @SerializedName("os") private val os: String = "Android"
)
