/*
 * Holds an incoming video call push: a user and the shared EndCallInfo call details, both optional
 * and filled by Gson. Equality and hashing compare both fields.
 */
package app.call

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoCallPush : Serializable {
    @SerializedName("user")
    var user: User? = null

    @SerializedName("call")
    var call: VideoCallEndPush.EndCallInfo? = null

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else other is VideoCallPush && user == other.user && call == other.call
    }

    override fun hashCode(): Int {
        // A null field hashes to 0 through Kotlin's nullable hashCode.
        return (user.hashCode() ?: 0) * 31 + (call.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "VideoCallPush(user=$user, call=$call)"
    }

}
