/*
 * Produces a fresh ManageAccountViewModel each time Koin invokes this definition; nothing is
 * resolved from the scope.
 */
package app.di

import account.profile.ManageAccountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserModelDefinition : Function2<Scope, ParametersHolder, ManageAccountViewModel> {
    override operator fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): ManageAccountViewModel {
        return ManageAccountViewModel()
    }
}
