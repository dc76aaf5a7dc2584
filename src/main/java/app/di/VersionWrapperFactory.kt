/*
 * Builds a SendAppLaunchInteractor whose single constructor argument is resolved from the Koin
 * scope by type; definition parameters passed at lookup are ignored.
 */
package app.di

import app.global.interactors.SendAppLaunchInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VersionWrapperFactory : (Scope, DefinitionParameters) -> SendAppLaunchInteractor {
    override fun invoke(
        principal: Scope,
        parameters: DefinitionParameters
    ): SendAppLaunchInteractor {
        return SendAppLaunchInteractor(
            principal.get()
        )
    }
}
