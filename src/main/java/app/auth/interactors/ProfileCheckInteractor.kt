/*
 * Reports whether the gateway considers the user logged in, returning the gateway's Result
 * unchanged.
 */
package app.auth.interactors

import app.health.interactor.AbstractInteractor
import profile.data.ProfileGateway
import d.a.a.result.Result

class ProfileCheckInteractor(
    private val profileGetaway: ProfileGateway
) : AbstractInteractor<Result<Boolean>>() {

    override suspend fun doWork() = profileGetaway.isLoggedIn()

}
