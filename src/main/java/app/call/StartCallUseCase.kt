/*
 * Interactor that starts a call through the repository from Params holding the target user and
 * source screen, returning null when no call results.
 */
package app.call

import app.health.interactor.AbstractParamsInteractor
import app.social.model.User

class StartCallUseCase(private val callRepository: CallRepository) :
    AbstractParamsInteractor<StartCallUseCase.Params, CallInfo?>() {

    override suspend fun doWork(params: Params): CallInfo? {
        return callRepository.startCall(params.user, params.fromScreen)
    }

    data class Params(val user: User, val fromScreen: CallSource)
}
