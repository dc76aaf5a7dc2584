/*
 * Asks GlobalDataRepository to send device info when the interactor runs, taking no input.
 */
package app.global.interactors

import app.global.repository.GlobalDataRepository
import app.health.interactor.AbstractParamsInteractor

/**
 * Sends app device info.
 */
class SendDeviceInfoInteractor(
    private val globalDataRepository: GlobalDataRepository
) : AbstractParamsInteractor<Unit, Unit>() {

    /**
     * The Unit params carries nothing; each call makes one repository send.
     */
    override suspend fun doWork(params: Unit) {
        execute()
    }

    private suspend fun execute() = globalDataRepository.sendDeviceInfo()
}
