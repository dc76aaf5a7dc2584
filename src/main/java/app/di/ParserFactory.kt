/*
 * Koin definition function that creates an AccountDeactivatedViewModel with no arguments, ignoring
 * both the scope and the parameters.
 */
package app.di

import app.auth.deactivate.AccountDeactivatedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ParserFactory : Function2<Scope, DefinitionParameters, AccountDeactivatedViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AccountDeactivatedViewModel()
}
