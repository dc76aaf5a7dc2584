/*
 * Supplies an AppConfigGateway by looking it up in the given component's Koin container on each
 * call, with no qualifier or parameters.
 */
package app.matching

import app.settings.AppConfigGateway
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MatchingKoinProviderA(
    private val scope: KoinComponent,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> AppConfigGateway {
    override fun invoke(): AppConfigGateway = scope.getKoin().get<AppConfigGateway>(null, null)
}
