/*
 * Gson-mapped call description with call and channel ids, price and callee status; Serializable so
 * it can travel whole.
 */
package app.call

import app.model.queen.QueenStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CallInfo(
    @SerializedName("callId") val callId: String?,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("price") val price: Int,
    @SerializedName("calleeStatus") val status: QueenStatus,
) : Serializable
