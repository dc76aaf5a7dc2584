package app.di

import app.auth.login.SocialLoginManager
import app.auth.login.SocialLoginManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LoginManagerCastDefinition : (Scope, DefinitionParameters) -> SocialLoginManager {
    /**
     * Returns the existing SocialLoginManagerImpl registration instead of building another instance.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SocialLoginManager =
        scope.get<SocialLoginManagerImpl>()
}
