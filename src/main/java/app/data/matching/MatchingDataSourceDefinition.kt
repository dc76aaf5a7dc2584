/*
 * Koin definition function that builds a LeaveMatchingInteractor around the scope's
 * MatchingGateway and ignores the definition parameters.
 */
package app.data.matching

import app.matching2.MatchingGateway
import app.matching.interactor.LeaveMatchingInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchingDataSourceDefinition : Function2<Scope, DefinitionParameters, LeaveMatchingInteractor> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = LeaveMatchingInteractor(p1.get<MatchingGateway>())
}
