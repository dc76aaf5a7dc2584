/*
 * Builds a ProfilePreviewViewModel for the user id passed as the first Koin parameter, which must
 * be a String or resolution fails.
 */
package app.di

import app.profile.preview.ProfilePreviewViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StringHolderDefinition : Function2<Scope, ParametersHolder, ProfilePreviewViewModel> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ProfilePreviewViewModel {
        return ProfilePreviewViewModel(userId = params.elementAt(0, String::class))
    }
}
