/*
 * Holds the current NotificationSettings as a property and saves replacements.
 */
package app.settings

import app.settings2.NotificationSettings

interface NotificationSettingsRepository {
    val settings: NotificationSettings
    fun saveSettings(settings: NotificationSettings)
}
