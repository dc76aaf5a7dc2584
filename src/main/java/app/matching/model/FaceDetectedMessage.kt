package app.matching.model

import com.google.gson.annotations.SerializedName

data class FaceDetectedMessage(
    @SerializedName("channel") var channel: String,
    @SerializedName("userId") var userId: String,
    @SerializedName("token") var token: String?
)
