/*
 * Serializable deletion payload whose message_id falls back to 0 when absent.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessageDeleted(
    @SerializedName("message_id")
    private var messageId: Long = 0,
) : Serializable
