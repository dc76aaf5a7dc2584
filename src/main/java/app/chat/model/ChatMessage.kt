/*
 * Gson-mapped serializable pair of an instant message and its user, either of which may be null if
 * the JSON omits it.
 */
package app.chat.model

import app.chat.model2.InstantMessage
import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChatMessage(
    @SerializedName("message")
    val message: InstantMessage?,

    @SerializedName("user")
    val user: User?,
) : Serializable
