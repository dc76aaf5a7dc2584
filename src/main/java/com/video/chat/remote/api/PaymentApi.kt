/*
 * Declares Retrofit endpoints for the coin shop configuration and for purchases and paid actions.
 * Apart from the shop configuration call, each one returns a Profile.
 */
package com.video.chat.remote.api

import com.video.chat.billing.model.CoinShopConfig
import com.video.chat.billing.model.RequestBodyMatchingFilters
import com.video.chat.billing.model.UserId
import app.profile.model.Profile
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface PaymentApi {

    @GET("/shopConfiguration")
    fun getShopConfiguration(@Header("Authorization") token: String): Deferred<CoinShopConfig>

    /**
     * Sends no body; only the Authorization header comes from the caller.
     */
    @POST("/updatePurchases")
    fun updatePurchases(@Header("Authorization") token: String): Deferred<Profile>

    @POST("/payForMatching")
    fun payForMatching(
            @Header("Authorization") token: String,
            @Body matchingFilters: RequestBodyMatchingFilters
    ): Deferred<Profile>

    /**
     * openChat and openInstagram share the same UserId body shape.
     */
    @POST("/openChat")
    fun openChat(
            @Header("Authorization") token: String,
            @Body userId: UserId
    ): Deferred<Profile>

    @POST("/openInstagram")
    fun openInstagram(
            @Header("Authorization") token: String,
            @Body userId: UserId
    ): Deferred<Profile>
}
