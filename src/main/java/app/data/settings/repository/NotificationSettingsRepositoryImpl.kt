/*
 * Lazily loads notification settings from SharedPreferences JSON, caches them, and writes updates
 * back through saveSettings.
 */
package app.data.settings.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import app.settings.NotificationSettingsRepository
import app.settings2.NotificationSettings

class NotificationSettingsRepositoryImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson
): NotificationSettingsRepository {

    private var _notificationSettings: NotificationSettings? = null

    /**
     * The first read parses the stored JSON or uses a default NotificationSettings; later reads
     * return the cached object without touching storage.
     */
    override val settings: NotificationSettings get() {
        if (_notificationSettings != null) {
            return _notificationSettings!!
        }

        val string = prefs.getString("notification_settings", null)
        val settings = string?.let { gson.fromJson(it, NotificationSettings::class.java) }
            ?: NotificationSettings()
        _notificationSettings = settings
        return settings
    }

    override fun saveSettings(settings: NotificationSettings) {
        // The cache is updated before the asynchronous write, so reads see the new value at once.
        this._notificationSettings = settings

        prefs.edit {
            val json = gson.toJson(settings)
            putString("notification_settings", json)
        }
    }
}
