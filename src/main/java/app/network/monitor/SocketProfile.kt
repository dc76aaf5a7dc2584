/*
 * Pairs a user profile with a moderation type, and either field may be null.
 */
package app.network.monitor

import app.profile.model.Profile
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SocketProfile(
    @SerializedName("user") var user: Profile? = null,
    @SerializedName("type") var type: ModerationType? = null
) : Serializable
