package app.matching.model

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

data class MatchingChannel(
    @SerializedName("channel") val channel: String?,
    @SerializedName("user") val user: User?,
    @SerializedName("stream") val stream: String?,
    @SerializedName("matchId") val matchId: String?,
    var remoteJoined: Boolean,
    var remoteVideoReady: Boolean,
    var blurVideoEnabled: Boolean,
    var startCallDuration: Long
) {
    val elapsedSeconds: Int
        get() {
            if (startCallDuration == 0L) {
                return 0
            }

            val millis = System.currentTimeMillis() - startCallDuration
            return TimeUnit.MILLISECONDS.toSeconds(millis).toInt()
        }
}
