/*
 * Gson-mapped serializable gift payload in which the JSON key id fills profileId, and every field
 * is null when the JSON omits it.
 */
package app.chat.model

import app.chat.model2.Gift
import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChatGift(
    @SerializedName("id")
    var profileId: String? = null,

    @SerializedName("gift")
    var gift: Gift? = null,

    @SerializedName("user")
    var user: User? = null,
) : Serializable
