/*
 * Gson-mapped serializable push body with an optional title, text and profile, each of which is
 * null when the JSON omits it.
 */
package app.chat.model

import app.profile.model.Profile
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PushAvatarApproving(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("text")
    var text: String? = null,

    @SerializedName("profile")
    var profile: Profile? = null,

    ) : Serializable
