/*
 * Creates an AppDataStore from two dependencies the scope resolves by the constructor's parameter
 * types; the passed definition parameters go unused.
 */
package app.di

import app.data.prefs.AppDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPrefsFactory : (Scope, DefinitionParameters) -> AppDataStore {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): AppDataStore {
        return AppDataStore(
            principal.get(),
            principal.get()
        )
    }
}
