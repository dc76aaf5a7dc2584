/*
 * Logs out by clearing app data, deleting the profile through the gateway, then closing billing on
 * the main thread, and returns the deletion result.
 */
package app.auth.interactors

import app.billing.AuthRepository
import app.data.prefs.Clearable
import app.health.interactor.AbstractInteractor
import profile.data.ProfileGateway
import d.a.a.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoutInteractor(
    private val profileGetaway: ProfileGateway,
    private val appDataRepository: Clearable,
    private val billingGateway: AuthRepository
) : AbstractInteractor<Result<Unit>>() {

    override suspend fun doWork(): Result<Unit> {
        appDataRepository.clear()
        val result = profileGetaway.deleteProfile()
        // close runs whether or not deletion succeeded, so billing is shut down even when the
        // returned Result is an error.
        withContext(Dispatchers.Main) {
            billingGateway.close()
        }
        return result
    }

}
