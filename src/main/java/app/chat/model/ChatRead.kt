/*
 * Serializable read payload that Gson maps from a single user key.
 */
package app.chat.model

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChatRead(
    @SerializedName("user")
    val user: User,
) : Serializable {

}
