/*
 * Creates a fresh NotificationsViewModel on every invocation as a Koin definition function, with
 * no dependencies taken from the scope.
 */
package app.di

import app.settings.notifications.NotificationsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsTrackerDefinition2 : Function2<Scope, ParametersHolder, NotificationsViewModel> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): NotificationsViewModel {
        return NotificationsViewModel()
    }
}
