/*
 * Notification toggles that Gson serializes under snake_case keys, both defaulting to true. They
 * are read-only vals, and equality and hashing compare both flags.
 */
package app.settings2

import com.google.gson.annotations.SerializedName

class NotificationSettings(
    @SerializedName("daily_notifications_enabled")
    val dailyNotificationsEnabled: Boolean = true,
    @SerializedName("new_message_notifications_enabled")
    val newMessageNotificationsEnabled: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationSettings) return false
        return dailyNotificationsEnabled == other.dailyNotificationsEnabled
                && newMessageNotificationsEnabled == other.newMessageNotificationsEnabled
    }

    override fun hashCode(): Int {
        // Both true gives 31*1+1=32, true/false gives 31, false/true gives 1 and false/false gives
        // 0, so all four combinations hash differently.
        var result = if (dailyNotificationsEnabled) 1 else 0
        result = 31 * result + if (newMessageNotificationsEnabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "NotificationSettings(dailyNotificationsEnabled=$dailyNotificationsEnabled, newMessageNotificationsEnabled=$newMessageNotificationsEnabled)"
    }
}
