/*
 * Loads a profile for an API token by passing the token unchanged to the gateway and returning its
 * Result. Handling any failure is left to the caller.
 */
package app.profile.usecase

import app.health.interactor.AbstractParamsInteractor
import profile.data.ProfileGateway
import app.profile.model.Profile
import d.a.a.result.Result

class FetchProfileByTokenInteractor(private val profileGateway: ProfileGateway) :
  AbstractParamsInteractor<FetchProfileByTokenInteractor.Params, Result<Profile>>() {
    data class Params(val apiToken: String)
    override suspend fun doWork(params: Params) = profileGateway.fetchProfileByToken(params.apiToken)
}
