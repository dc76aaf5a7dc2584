package app.matching.interactor

import app.health.interactor.AbstractParamsInteractor
import app.matching2.MatchingGateway

class StopMatchingInteractor(
    private val matchingGateway: MatchingGateway
) : AbstractParamsInteractor<Unit, Unit>() {

    override suspend fun doWork(params: Unit) {
        matchingGateway.stopMatching()
    }
}
