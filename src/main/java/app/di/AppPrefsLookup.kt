package app.di

import app.data.prefs.AppDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPrefsLookup : (Scope, DefinitionParameters) -> AppDataStore {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): AppDataStore {
        // This delegates to whatever AppDataStore definition the scope holds and constructs nothing
        // itself.
        return principal.get()
    }
}
