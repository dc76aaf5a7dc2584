/*
 * Fetches the current profile from the gateway and returns its Result unchanged, with no mapping
 * or caching.
 */
package app.auth.interactors

import app.health.interactor.AbstractInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result

class ProfileFetchInteractor(
    private val profileGetaway: ProfileGateway
) : AbstractInteractor<Result<Profile>>() {

    override suspend fun doWork() = profileGetaway.getProfile()

}
