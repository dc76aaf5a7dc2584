/*
 * Returns the current user's profile through the gateway's getMyProfile, with no input. The Unit
 * parameter only satisfies the params-based interactor base.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result

class GetMyProfileInteractor(private val profileGateway: ProfileGateway) :
    AbstractParamsInteractor<Unit, Result<Profile>>() {

    override suspend fun doWork(params: Unit): Result<Profile> {
        return profileGateway.getMyProfile()
    }

}
