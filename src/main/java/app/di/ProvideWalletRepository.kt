/*
 * Koin definition that builds a CheckEmailStatusInteractor, with profileGateway looked up in the
 * scope by its parameter type.
 */
package app.di

import app.profile.usecase.CheckEmailStatusInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideWalletRepository : Function2<Scope, DefinitionParameters, CheckEmailStatusInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): CheckEmailStatusInteractor {
        return CheckEmailStatusInteractor(
            profileGateway = scope.get()
        )
    }
}
