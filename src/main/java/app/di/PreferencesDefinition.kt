/*
 * Builds an UpdateProfileInteractor on the ProfileGateway resolved from the Koin scope and returns
 * it as Any; the parameters are unused.
 */
package app.di

import app.profile.usecase.UpdateProfileInteractor
import profile.data.ProfileGateway
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PreferencesDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        UpdateProfileInteractor(scope.get(ProfileGateway::class))
}
