/*
 * Models the push payload sent when a video call ends, with Gson's SerializedName mapping JSON
 * keys such as "call" onto callInfo. Both users and the call details are nullable, so readers must
 * handle a partial payload.
 */
package app.call

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCallEndPush(

    @SerializedName("callerUser")
    val callerUser: User?,

    @SerializedName("calleeUser")
    val calleeUser: User?,

    @SerializedName("call")
    val callInfo: EndCallInfo?

) : Serializable {

    /**
     * Per-call details, also reused by VideoCallPush. Duration and the two per-minute coin rates
     * are vars; the other fields are read-only.
     */
    data class EndCallInfo(

        @SerializedName("channelId")
        val channelId: String?,

        @SerializedName("callerId")
        val callerId: String?,

        @SerializedName("calleeId")
        val calleeId: String?,

        @SerializedName("duration")
        var duration: Long = 0,

        @SerializedName("callerCoinsPerMinute")
        var callerCoinsPerMinute: Int = 0,

        @SerializedName("calleeCoinsPerMinute")
        var calleeCoinsPerMinute: Int = 0,

        @SerializedName("_id")
        val id: String? = null,

        @SerializedName("callId")
        val callId: String? = null,

        @SerializedName("price")
        val price: Int = 0

    ) : Serializable
}
