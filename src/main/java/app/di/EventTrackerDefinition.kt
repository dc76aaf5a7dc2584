/*
 * Builds an UploadProfilePhotoInteractor on the ProfileGateway resolved from the Koin scope and
 * returns it as Any; the parameters are ignored.
 */
package app.di

import profile.data.ProfileGateway
import app.profile.usecase.UploadProfilePhotoInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EventTrackerDefinition : (Scope, DefinitionParameters) -> Any {
    override fun invoke(scope: Scope, params: DefinitionParameters): Any =
        UploadProfilePhotoInteractor(scope.get(ProfileGateway::class))
}
