/*
 * Koin definition function building a new SplashViewModel on each call, without consulting the
 * scope or the parameters.
 */
package app.di

import app.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatClientFactory : Function2<Scope, DefinitionParameters, SplashViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SplashViewModel()
}
