/*
 * Builds an UpdateProfilePhotoInteractor from the ProfileGateway resolved in the Koin scope and
 * returns it typed as Any; the parameters go unused.
 */
package app.di

import profile.data.ProfileGateway
import app.profile.usecase.UpdateProfilePhotoInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsTrackerDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        UpdateProfilePhotoInteractor(scope.get(ProfileGateway::class))
}
