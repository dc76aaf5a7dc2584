/*
 * Builds a MatchingSettingsRepositoryImpl for Koin, passing the scope's SharedPreferences and a
 * second dependency resolved by the constructor's parameter type; the definition parameters go
 * unused.
 */
package app.rateus.settings

import android.content.SharedPreferences
import app.data.settings.repository.MatchingSettingsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PrefsStoreFactory {
    operator fun invoke(scope: Scope, params: DefinitionParameters): MatchingSettingsRepositoryImpl {
        return MatchingSettingsRepositoryImpl(
            scope.get<SharedPreferences>(),
            scope.get(),
        )
    }
}
