/*
 * Supplies a MatchSessionStore by looking it up in the given component's Koin container on each
 * call, with no qualifier or parameters.
 */
package app.matching

import app.settings.MatchSessionStore
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MatchingKoinProviderD(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> MatchSessionStore {
    override fun invoke(): MatchSessionStore = scope.getKoin().get<MatchSessionStore>(null, null)
}
