/*
 * Builds a LoginInteractor on the ProfileGateway resolved from the Koin scope and returns it as
 * Any; the parameters are unused.
 */
package app.di

import app.auth.interactors.LoginInteractor
import profile.data.ProfileGateway
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChatRepositoryDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        LoginInteractor(scope.get(ProfileGateway::class))
}
