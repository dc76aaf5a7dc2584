/*
 * Constructs StaticSettings with two arguments the Koin scope resolves by type, so both must have
 * definitions before StaticSettings is requested.
 */
package app.di

import app.rateus.settings.StaticSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PlaybackRepositoryFactory : (Scope, DefinitionParameters) -> StaticSettings {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): StaticSettings {
        return StaticSettings(
            principal.get(),
            principal.get()
        )
    }
}
