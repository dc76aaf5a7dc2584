package app.di

import app.managers.login.AppLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginManagerFactory : Function2<Scope, DefinitionParameters, AppLoginManagerImpl> {
    /**
     * Returns whatever the scope holds for AppLoginManagerImpl and constructs nothing here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<AppLoginManagerImpl>()
}
