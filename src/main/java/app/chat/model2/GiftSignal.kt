/*
 * Carries a gift with its source and sender profile; the user property maps to the JSON key
 * userProfile.
 */
package app.chat.model2

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftSignal(
    @SerializedName("gift")
    val gift: Gift?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("userProfile")
    val user: User?
) : Serializable
