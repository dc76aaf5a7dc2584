package app.di

import app.auth.login.SocialLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LoginManagerFactory : Function2<Scope, DefinitionParameters, SocialLoginManagerImpl> {
    /**
     * Returns whatever the scope holds for SocialLoginManagerImpl and constructs nothing here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        scope.get<SocialLoginManagerImpl>()
}
