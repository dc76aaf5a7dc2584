/*
 * Creates a new MatchingViewModel each time it is invoked, without using the scope or the
 * parameters.
 */
package app.di

import app.matching.MatchingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SessionDefinition : (Scope, DefinitionParameters) -> MatchingViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchingViewModel =
        MatchingViewModel()
}
