/*
 * Supplies a LocalProfileStore by looking it up in the given component's Koin container on each
 * call, with no qualifier or parameters.
 */
package app.matching

import app.data.repository.local.LocalProfileStore
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MatchingKoinProviderC(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> LocalProfileStore {
    override fun invoke(): LocalProfileStore = scope.getKoin().get<LocalProfileStore>(null, null)
}
