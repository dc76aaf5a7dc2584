/*
 * Koin definition function; each call constructs a new MatchingGatewayImpl and ignores the scope
 * and parameters.
 */
package app.data.matching

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchingGatewayDefinition : Function2<Scope, DefinitionParameters, MatchingGatewayImpl> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = MatchingGatewayImpl()
}
