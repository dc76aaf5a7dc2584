package com.video.chat.billing

/**
 * The billing interactors name the billing repository BillingGateway; AuthRepository declares the
 * methods they call, and BillingGatewayRevcat implements it.
 */
typealias BillingGateway = app.billing.AuthRepository
