/*
 * Request body carrying a match id, serialized by Gson under "matchId".
 */
package app.data.matching

import com.google.gson.annotations.SerializedName

data class MatchId(
        @SerializedName("matchId") val matchId: String
)
