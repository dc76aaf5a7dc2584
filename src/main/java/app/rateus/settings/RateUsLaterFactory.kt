/*
 * Builds a new GetNotificationSettingsInteractor from the NotificationSettingsRepository in the
 * Koin scope on each call, ignoring the definition parameters.
 */
package app.rateus.settings

import app.settings.NotificationSettingsRepository
import app.settings.interactor.GetNotificationSettingsInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RateUsLaterFactory {

    operator fun invoke(scope: Scope, params: DefinitionParameters) =
        GetNotificationSettingsInteractor(scope.get<NotificationSettingsRepository>())
}
