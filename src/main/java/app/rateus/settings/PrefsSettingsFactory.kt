/*
 * Koin factory that builds AppConfigRepositoryImpl from the scope's SharedPreferences and one more
 * type-inferred dependency, ignoring the parameters.
 */
package app.rateus.settings

import android.content.SharedPreferences
import app.data.settings.repository.AppConfigRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsSettingsFactory {
    operator fun invoke(scope: Scope, params: DefinitionParameters) = AppConfigRepositoryImpl(
        scope.get<SharedPreferences>(),
        scope.get(),
    )
}
