/*
 * Koin definition that builds an UpdateEmailInteractor, resolving both localProfileStore and
 * profileGateway from the scope by their parameter types.
 */
package app.di

import app.profile.usecase.UpdateEmailInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideUserRepository : Function2<Scope, DefinitionParameters, UpdateEmailInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): UpdateEmailInteractor {
        return UpdateEmailInteractor(
            localProfileStore = scope.get(),
            profileGateway = scope.get()
        )
    }
}
