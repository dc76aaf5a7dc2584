/*
 * Koin definition function that constructs a new MainFlowViewModel every time it is invoked,
 * ignoring both the scope and the parameters.
 */
package app.di

import app.mainflow.MainFlowViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccountFactory : Function2<Scope, DefinitionParameters, MainFlowViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = MainFlowViewModel()
}
