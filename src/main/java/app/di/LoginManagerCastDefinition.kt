package app.di

import app.managers.login.AppLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginManagerCastDefinition : (Scope, DefinitionParameters) -> Any {
    /**
     * Returns the existing AppLoginManagerImpl registration instead of building another instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        scope.get<AppLoginManagerImpl>()
}
