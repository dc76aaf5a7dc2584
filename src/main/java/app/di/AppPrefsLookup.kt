package app.di

import com.video.chat.common.AppPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPrefsLookup : (Scope, DefinitionParameters) -> AppPrefs {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): AppPrefs {
        // This delegates to whatever AppPrefs definition the scope holds and constructs nothing
        // itself.
        return principal.get()
    }
}
