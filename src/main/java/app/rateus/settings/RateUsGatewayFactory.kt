/*
 * Builds a new SaveNotificationSettingsInteractor around the NotificationSettingsRepository
 * resolved from the Koin scope on each call, ignoring the definition parameters.
 */
package app.rateus.settings

import app.settings.interactor.SaveNotificationSettingsInteractor
import app.settings.NotificationSettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RateUsGatewayFactory {
    operator fun invoke(scope: Scope, params: DefinitionParameters) =
        SaveNotificationSettingsInteractor(scope.get<NotificationSettingsRepository>())
}
