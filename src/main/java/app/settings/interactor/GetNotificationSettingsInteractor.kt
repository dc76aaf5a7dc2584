/*
 * Interactor whose doWork returns the repository's NotificationSettings unchanged. It reads the
 * settings property on each run, so a later save shows up on the next call.
 */
package app.settings.interactor

import app.health.interactor.AbstractInteractor
import app.settings.NotificationSettingsRepository
import app.settings2.NotificationSettings

class GetNotificationSettingsInteractor(private val repository: NotificationSettingsRepository)
    : AbstractInteractor<NotificationSettings>() {
    override suspend fun doWork(): NotificationSettings {
        return repository.settings
    }
}
