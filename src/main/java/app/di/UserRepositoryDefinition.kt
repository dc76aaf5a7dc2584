/*
 * Builds a ProfileFetchInteractor on the ProfileGateway resolved from the Koin scope and returns
 * it as Any; the parameters are unused.
 */
package app.di

import app.auth.interactors.ProfileFetchInteractor
import profile.data.ProfileGateway
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserRepositoryDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        ProfileFetchInteractor(scope.get(ProfileGateway::class))
}
