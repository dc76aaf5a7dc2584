/*
 * Returns a fresh NotificationHelper on each invocation; it needs nothing from the Koin scope or
 * definition parameters.
 */
package app.di

import app.notification.NotificationHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigFactory : (Scope, DefinitionParameters) -> NotificationHelper {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): NotificationHelper {
        return NotificationHelper()
    }
}
