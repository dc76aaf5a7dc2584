package app.di

import app.managers.login.AppLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginManagerDefinition : (Scope, DefinitionParameters) -> Any {
    /**
     * Builds a new AppLoginManagerImpl on each call and ignores scope and params.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        AppLoginManagerImpl()
}
