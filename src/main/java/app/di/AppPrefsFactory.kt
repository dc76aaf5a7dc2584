package app.di

import com.video.chat.common.AppPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppPrefsFactory : (Scope, DefinitionParameters) -> AppPrefs {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): AppPrefs {
        // Both arguments are resolved from the scope by declared type; a missing definition
        // throws.
        return AppPrefs(
            principal.get(),
            principal.get()
        )
    }
}
