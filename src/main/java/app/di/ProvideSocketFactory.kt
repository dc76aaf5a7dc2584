/*
 * Koin definition that returns a new InstagramLoginViewModel on each call, with nothing taken from
 * the scope or the parameters.
 */
package app.di

import app.instagram.login.InstagramLoginViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideSocketFactory : Function2<Scope, DefinitionParameters, InstagramLoginViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): InstagramLoginViewModel {
        return InstagramLoginViewModel()
    }
}
