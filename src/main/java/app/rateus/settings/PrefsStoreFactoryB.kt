/*
 * Builds a NotificationSettingsRepositoryImpl for Koin with both constructor arguments resolved
 * from the scope by their inferred types; the definition parameters are not read.
 */
package app.rateus.settings

import app.data.settings.repository.NotificationSettingsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsStoreFactoryB {
    operator fun invoke(scope: Scope, params: DefinitionParameters): NotificationSettingsRepositoryImpl {
        return NotificationSettingsRepositoryImpl(
            scope.get(),
            scope.get(),
        )
    }
}
