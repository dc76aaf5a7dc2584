/*
 * Koin definition that builds an UpdateProfileAvatarInteractor, with its profileGateway resolved
 * from the scope by the constructor's parameter type.
 */
package app.di

import app.profile.usecase.UpdateProfileAvatarInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideBalanceService : Function2<Scope, DefinitionParameters, UpdateProfileAvatarInteractor> {

    override fun invoke(scope: Scope, params: DefinitionParameters): UpdateProfileAvatarInteractor {
        return UpdateProfileAvatarInteractor(
            profileGateway = scope.get()
        )
    }
}
