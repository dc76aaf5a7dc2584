/*
 * Refreshes the profile through the gateway and returns its Result. Unlike the other interactors
 * here, it extends the parameterless interactor base.
 */
package app.profile.usecase

import app.health.interactor.AbstractInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result

class GetProfileInteractor(private val profileGateway: ProfileGateway) :
    AbstractInteractor<Result<Profile>>() {

    override suspend fun doWork(): Result<Profile> {
        return profileGateway.refreshProfile()
    }

}
