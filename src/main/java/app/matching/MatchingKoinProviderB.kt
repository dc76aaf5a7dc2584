/*
 * Supplies a ClientLifecycle by looking it up in the given component's Koin container on each
 * call, with no qualifier or parameters.
 */
package app.matching

import app.messaging.agora.ClientLifecycle
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MatchingKoinProviderB(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> ClientLifecycle {
    override fun invoke(): ClientLifecycle = scope.getKoin().get<ClientLifecycle>(null, null)
}
