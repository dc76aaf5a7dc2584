/*
 * Forwards the optional user id and gender filter to billingGateway.loginWithEmail and returns its
 * Result<Profile> unchanged.
 */
package com.video.chat.billing.interactors

import com.video.chat.billing.BillingGateway
import app.health.interactor.AbstractParamsInteractor
import app.profile.model.Profile
import d.a.a.result.Result

class ChatMatchingInteractor(
    private val billingGateway: BillingGateway,
) : AbstractParamsInteractor<ChatMatchingInteractor.Params, Result<Profile>>() {

    /**
     * Both fields default to null and reach the gateway without any check.
     */
    data class Params(
        val userId : String? = null,
        val filterGender : String? = null
    )

    override suspend fun doWork(params: Params): Result<Profile> =
        billingGateway.loginWithEmail(params.userId, params.filterGender)
}
