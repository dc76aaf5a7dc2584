/*
 * Koin definition function that builds a StopMatchingInteractor around the scope's MatchingGateway
 * and ignores the definition parameters.
 */
package app.data.matching

import app.matching2.MatchingGateway
import app.matching.interactor.StopMatchingInteractor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchingSourceDefinition : Function2<Scope, DefinitionParameters, StopMatchingInteractor> {
    override fun invoke(p1: Scope, p2: DefinitionParameters) = StopMatchingInteractor(p1.get<MatchingGateway>())
}
