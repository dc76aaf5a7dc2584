package app.matching.interactor

import app.health.interactor.AbstractParamsInteractor
import app.matching2.MatchingGateway

class LeaveMatchingInteractor(
    private val matchingGateway: MatchingGateway
) : AbstractParamsInteractor<LeaveMatchingInteractor.Params, Unit>() {

    override suspend fun doWork(params: Params) {
        matchingGateway.notifyMatchSkip(params.profileId, params.channel)
    }

    data class Params(
        val channel: String? = null,
        val profileId: String? = null
    )
}
