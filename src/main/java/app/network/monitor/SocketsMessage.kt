/*
 * Gson-mapped socket message: a nullable SocketType plus its data payload kept as a string.
 */
package app.network.monitor

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SocketsMessage(
        @SerializedName("type")
        val type: SocketType?,
        @SerializedName("data")
        val data: String?
) : Serializable
