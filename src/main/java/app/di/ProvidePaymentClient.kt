/*
 * Koin definition that builds a ProfileCheckInteractor, with profileGetaway resolved from the
 * scope by type; the parameters go unused.
 */
package app.di

import app.auth.interactors.ProfileCheckInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvidePaymentClient : Function2<Scope, DefinitionParameters, ProfileCheckInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileCheckInteractor {
        return ProfileCheckInteractor(
            profileGetaway = scope.get()
        )
    }
}
