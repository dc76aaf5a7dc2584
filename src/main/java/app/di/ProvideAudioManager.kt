/*
 * Koin definition that returns a new SetAvatarViewModel on each call; it takes nothing from the
 * scope or the parameters.
 */
package app.di

import app.ui.setavatar.SetAvatarViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideAudioManager : Function2<Scope, DefinitionParameters, SetAvatarViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SetAvatarViewModel {
        return SetAvatarViewModel()
    }
}
