/*
 * Koin definition that returns a new EditProfileViewModel on each call and ignores the scope and
 * the parameters.
 */
package app.di

import app.profile.edit.EditProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideTimerStore : Function2<Scope, DefinitionParameters, EditProfileViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): EditProfileViewModel {
        return EditProfileViewModel()
    }
}
