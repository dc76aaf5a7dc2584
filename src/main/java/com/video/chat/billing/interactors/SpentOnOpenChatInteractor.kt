/*
 * Takes a User from Params, passes its userId to billingGateway.loginWithInstagram and returns
 * that Result<Profile> as it comes back.
 */
package com.video.chat.billing.interactors

import com.video.chat.billing.BillingGateway
import app.health.interactor.AbstractParamsInteractor
import app.profile.model.Profile
import d.a.a.result.Result
import app.social.model.User

class SpentOnOpenChatInteractor(
    private val billingGateway: BillingGateway,
) : AbstractParamsInteractor<SpentOnOpenChatInteractor.Params, Result<Profile>>() {

    data class Params(
        val user : User,
    )

    override suspend fun doWork(params: Params): Result<Profile> {
        /**
         * orEmpty turns a null userId into an empty string, so the gateway never receives null
         * here.
         */
        val result = billingGateway.loginWithInstagram(params.user.userId.orEmpty())
        val profile = result.data
        return result
    }
}
