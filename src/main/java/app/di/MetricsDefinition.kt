/*
 * Creates a new UnbanMatchingViewModel on each invocation, taking nothing from the scope or the
 * parameters.
 */
package app.di

import app.lanlenix.UnbanMatchingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MetricsDefinition : (Scope, DefinitionParameters) -> UnbanMatchingViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UnbanMatchingViewModel =
        UnbanMatchingViewModel()
}
