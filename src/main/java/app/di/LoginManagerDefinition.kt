package app.di

import app.auth.login.SocialLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginManagerDefinition : (Scope, DefinitionParameters) -> SocialLoginManagerImpl {
    /**
     * Builds a new SocialLoginManagerImpl on each call and ignores scope and params.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SocialLoginManagerImpl =
        SocialLoginManagerImpl()
}
