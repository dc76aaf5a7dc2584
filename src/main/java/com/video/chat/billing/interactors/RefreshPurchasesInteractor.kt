/*
 * Runs billingGateway.consumePurchases, either through the base interactor with a Unit parameter
 * or directly through execute.
 */
package com.video.chat.billing.interactors

import com.video.chat.billing.BillingGateway
import app.health.interactor.AbstractParamsInteractor

class RefreshPurchasesInteractor(private val billingGateway: BillingGateway) : AbstractParamsInteractor<@JvmSuppressWildcards Unit, Unit>() {

    /**
     * Ignores the Unit parameter and delegates, so both entry points do the same work.
     */
    override suspend fun doWork(params: Unit) {
        execute()
    }

    suspend fun execute() {
        billingGateway.consumePurchases()
    }
}
