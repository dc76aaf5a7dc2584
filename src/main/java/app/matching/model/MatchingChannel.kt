package app.matching.model

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

data class MatchingChannel(
    @SerializedName("channel") val channel: String?,
    @SerializedName("user") val user: User?,
    @SerializedName("stream") var stream: Long?,
    @SerializedName("matchId") val matchId: String?,
    @SerializedName("videoLink") val videoLink: String? = null,
    @SerializedName("faceTrackingEnabled") val faceTrackingEnabled: Boolean = false,
    var likeEnabled: Boolean = true,
    var remoteJoined: Boolean,
    var remoteVideoReady: Boolean,
    var blurVideoEnabled: Boolean,
    var startedAt: Long
) {
    val duration: Int
        get() {
            if (startedAt == 0L) {
                return 0
            }

            val millis = System.currentTimeMillis() - startedAt
            return TimeUnit.MILLISECONDS.toSeconds(millis).toInt()
        }
}
