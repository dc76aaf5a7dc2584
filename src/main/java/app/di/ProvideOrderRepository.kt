/*
 * Koin definition that builds a LogoutInteractor from three scope lookups, profileGetaway,
 * appDataRepository and billingGateway, each resolved by its parameter type; a missing binding
 * makes resolution fail.
 */
package app.di

import app.auth.interactors.LogoutInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideOrderRepository : Function2<Scope, DefinitionParameters, LogoutInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): LogoutInteractor {
        return LogoutInteractor(
            profileGetaway = scope.get(),
            appDataRepository = scope.get(),
            billingGateway = scope.get()
        )
    }
}
