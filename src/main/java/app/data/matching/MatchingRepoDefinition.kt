/*
 * Koin definition function that builds a StartMatchingInteractor around the scope's
 * MatchingGateway and ignores the definition parameters.
 */
package app.data.matching

import app.matching2.MatchingGateway
import app.matching.interactor.StartMatchingInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchingRepoDefinition : Function2<Scope, DefinitionParameters, StartMatchingInteractor> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = StartMatchingInteractor(p1.get<MatchingGateway>())
}
