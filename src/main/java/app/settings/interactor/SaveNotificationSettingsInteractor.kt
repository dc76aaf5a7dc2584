/*
 * Interactor that passes the given NotificationSettings to the repository's saveSettings and
 * returns Unit. No result comes back, so any failure reaches the caller only if saveSettings
 * throws.
 */
package app.settings.interactor

import app.health.interactor.AbstractParamsInteractor
import app.settings.NotificationSettingsRepository
import app.settings2.NotificationSettings

class SaveNotificationSettingsInteractor(private val repository: NotificationSettingsRepository)
    : AbstractParamsInteractor<NotificationSettings, Unit>() {
    override suspend fun doWork(settings: NotificationSettings) {
        repository.saveSettings(settings)
    }
}
