package app.matching.model

import com.google.gson.annotations.SerializedName

data class MatchSkipMessage(
    @SerializedName("userId") val userId: String?,
    @SerializedName("channel") val channel: String?
)
