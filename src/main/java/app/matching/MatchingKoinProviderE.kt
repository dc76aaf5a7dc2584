/*
 * Supplies a StateContainer by looking it up in the given component's Koin container on each call,
 * with no qualifier or parameters.
 */
package app.matching

import app.match.state.StateContainer
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MatchingKoinProviderE(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> StateContainer {
    override fun invoke(): StateContainer = scope.getKoin().get<StateContainer>(null, null)
}
