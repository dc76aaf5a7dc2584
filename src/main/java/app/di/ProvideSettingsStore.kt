/*
 * Koin definition that returns a new ContactUsViewModel on each call; neither the scope nor the
 * parameters are used.
 */
package app.di

import contactus.viewmodel.ContactUsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideSettingsStore : Function2<Scope, DefinitionParameters, ContactUsViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): ContactUsViewModel {
        return ContactUsViewModel()
    }
}
