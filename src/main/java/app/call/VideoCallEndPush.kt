package app.call

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All three parts are nullable, so a push that lacks any of them still parses.
 */
data class VideoCallEndPush(

    @SerializedName("callerUser")
    val callerUser: User?,

    @SerializedName("calleeUser")
    val calleeUser: User?,

    @SerializedName("call")
    val callInfo: EndCallInfo?

) : Serializable {

    /**
     * Gson fills this from JSON: absent id fields read as null, absent duration or coin fields as
     * 0.
     */
    data class EndCallInfo(

        @SerializedName("channelId")
        val channelId: String?,

        @SerializedName("callerId")
        val callerId: String?,

        @SerializedName("calleeId")
        val calleeId: String?,

        @SerializedName("duration")
        var duration: Long,

        @SerializedName("callerCoinsPerMinute")
        var callerCoinsPerMinute: Int,

        @SerializedName("calleeCoinsPerMinute")
        var calleeCoinsPerMinute: Int,

        @SerializedName("_id")
        val id: String?

    ) : Serializable
}
