/*
 * Hands a CoinShopProduct and a referrer string to billingGateway.verifyPurchase and returns its
 * Boolean result with no extra handling.
 */
package com.video.chat.billing.interactors

import com.video.chat.billing.BillingGateway
import com.video.chat.billing.model.CoinShopProduct
import app.health.interactor.AbstractParamsInteractor

class PurchaseProductInteractor(
    private val billingGateway: BillingGateway,
) : AbstractParamsInteractor<PurchaseProductInteractor.Params, Boolean>() {

    data class Params(val product: CoinShopProduct, val referrer: String)

    /**
     * The return type is inferred from verifyPurchase and must match the Boolean fixed by the base
     * class.
     */
    override suspend fun doWork(params: Params) =
        billingGateway.verifyPurchase(params.product, params.referrer)
}
