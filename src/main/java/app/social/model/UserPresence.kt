/*
 * Presence of a user read from JSON; a missing online flag reads as offline and a missing seconds
 * count as 0.
 */
package app.social.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class UserPresence(
    @SerializedName("online") private val _online: Boolean? = null,
    @SerializedName("lastSeen") val lastSeen: Date? = null,
    @SerializedName("lastSeenSecondsTillNow") private val _lastSeenSecondsTillNow: Int? = null
) : Serializable {

    fun getLastSeenSecondsTillNow(): Int = _lastSeenSecondsTillNow ?: 0

    fun isOnline(): Boolean = _online ?: false
}
