/*
 * Koin definition function building a StateVisibilityHandler around the MatchingUi passed as the
 * first call-time parameter; the scope is not consulted.
 */
package app.di

import app.matching.view.MatchingUi
import app.match.state.StateVisibilityHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransactionFactory : Function2<Scope, DefinitionParameters, StateVisibilityHandler> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        StateVisibilityHandler(parameters.component1<MatchingUi>())
}
