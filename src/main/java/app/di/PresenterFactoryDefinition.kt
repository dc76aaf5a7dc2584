/*
 * Builds a SignUpInteractor around the ProfileGateway resolved from the Koin scope and returns it
 * as Any; the parameters go unused.
 */
package app.di

import app.auth.interactors.SignUpInteractor
import profile.data.ProfileGateway
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PresenterFactoryDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        SignUpInteractor(scope.get(ProfileGateway::class))
}
