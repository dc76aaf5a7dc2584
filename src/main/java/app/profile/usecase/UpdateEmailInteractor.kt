/*
 * Changes the account email on the gateway. Only when the gateway reports success does it write
 * the new address into the locally cached profile.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import app.data.repository.local.LocalProfileStore
import profile.data.ProfileGateway

class UpdateEmailInteractor(
    private val profileGateway: ProfileGateway,
    private val localProfileStore: LocalProfileStore
) : AbstractParamsInteractor<UpdateEmailInteractor.Params, Boolean>() {

    override suspend fun doWork(params: Params): Boolean {
        val success = profileGateway.updateEmail(params.email)
        // On false the cache is not touched, so the cached email keeps its old value. The copy
        // keeps every other cached field and replaces only email.
        if (success) {
            val current = localProfileStore.getCachedProfile()
            localProfileStore.saveProfile(current.copy(email = params.email))
        }
        return success
    }

    data class Params(val email: String)
}
