package app.matching.interactor

import app.health.interactor.AbstractParamsInteractor
import app.matching2.MatchingGateway
import app.matching.model.MatchingChannel
import app.matching.model.MatchingFilter
import d.a.a.result.ErrorResult
import d.a.a.result.Result
import d.a.a.result.Success
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first

class StartMatchingInteractor(
    private val matchingGateway: MatchingGateway
) : AbstractParamsInteractor<StartMatchingInteractor.Params, Result<Deferred<MatchingChannel>>>() {

    override suspend fun doWork(params: Params): Result<Deferred<MatchingChannel>> {
        // subscribe before requesting so the first match event is not missed
        val matchEventSubscription: Deferred<MatchingChannel> = GlobalScope.async {
            matchingGateway.matchEvents.first()
        }

        val result = matchingGateway.requestMatch(params.matchingFilter)

        return when (result) {
            is Success -> Success(matchEventSubscription)
            is ErrorResult -> {
                matchEventSubscription.cancel()
                ErrorResult(result.exception)
            }
        }
    }


    data class Params(
        val matchingFilter: MatchingFilter
    )
}
