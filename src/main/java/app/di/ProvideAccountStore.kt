/*
 * Koin definition that builds a new SetSignupDataViewModel on each call, ignoring both the scope
 * and the definition parameters.
 */
package app.di

import app.signup.setdata.SetSignupDataViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProvideAccountStore : Function2<Scope, DefinitionParameters, SetSignupDataViewModel> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SetSignupDataViewModel {
        return SetSignupDataViewModel()
    }
}
