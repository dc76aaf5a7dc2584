/*
 * Reports an app launch to GlobalDataRepository.sendAppLaunch through the params-interactor doWork
 * entry point.
 */
package app.global.interactors

import app.global.repository.GlobalDataRepository
import app.health.interactor.AbstractParamsInteractor

/**
 * Sends the app launch event.
 */
class SendAppLaunchInteractor(
    private val globalDataRepository: GlobalDataRepository
) : AbstractParamsInteractor<Boolean, Unit>() {

    /**
     * The Boolean params is the wasFromNotification flag, passed unchanged to the repository.
     */
    override suspend fun doWork(params: Boolean) {
        execute(params)
    }

    private suspend fun execute(wasFromNotification: Boolean) =
        globalDataRepository.sendAppLaunch(wasFromNotification)
}
