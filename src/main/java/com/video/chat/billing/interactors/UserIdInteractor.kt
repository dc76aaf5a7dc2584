/*
 * Passes the optional user id from Params to billingGateway.loginWithFb and returns the resulting
 * Result<Profile>; the id defaults to null and is passed as is.
 */
package com.video.chat.billing.interactors

import com.video.chat.billing.BillingGateway
import app.health.interactor.AbstractParamsInteractor
import app.profile.model.Profile
import d.a.a.result.Result

class UserIdInteractor(
    private val billingGateway: BillingGateway,
) : AbstractParamsInteractor<UserIdInteractor.Params, Result<Profile>>() {

    data class Params(
        val userId : String? = null,
    )

    override suspend fun doWork(params: Params): Result<Profile> =
        billingGateway.loginWithFb(params.userId)
}
