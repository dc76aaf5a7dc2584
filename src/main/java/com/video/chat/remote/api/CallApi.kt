/*
 * Declares Retrofit endpoints for calls, call prices, ratings and tabbed lists of Queen items.
 * Each method returns a Deferred, which a coroutine call adapter on the Retrofit instance must
 * supply, matching what RetrofitRunner.executeRequest awaits. The Authorization value is sent
 * exactly as passed.
 */
package com.video.chat.remote.api

import app.call.CallInfo
import app.call.CallPrice
import app.call.VideoCallEndPush
import app.call.rating2.RateConversation
import app.model.queen.Queen
import app.model.queen.QueenTab
import app.profile.model.Profile
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface CallApi {

    /**
     * The leading slash resolves against the host of the base URL and replaces any path the base
     * URL has. Retrofit URL-encodes the path values.
     */
    @POST("/call/{userId}/{fromScreen}")
    fun startCall(
            @Header("Authorization") token: String,
            @Path("userId") userId: String,
            @Path("fromScreen") fromScreen: String
    ): Deferred<CallInfo>

    @POST("/callCancel/{callId}")
    fun cancelCall(
            @Header("Authorization") token: String,
            @Path("callId") callId: String
    ): Deferred<VideoCallEndPush>

    @POST("/callMinute/{callId}")
    fun callMinute(
            @Header("Authorization") token: String,
            @Path("callId") callId: String
    ): Deferred<Profile>

    @GET("/callPrice/{userId}/{fromScreen}")
    fun getCallPrice(
            @Header("Authorization") token: String,
            @Path("userId") userId: String,
            @Path("fromScreen") fromScreen: String
    ): Deferred<CallPrice>

    @GET("/goddessListTabs")
    fun getGoddessListTabs(
            @Header("Authorization") token: String
    ): Deferred<List<QueenTab>>

    /**
     * Response<Any> keeps the status and headers available while leaving the body type open.
     */
    @POST("/rate")
    fun rateCall(
            @Header("Authorization") token: String,
            @Body rateConversation: RateConversation
    ): Deferred<Response<Any>>

    @GET("/goddessList/{tabId}")
    fun getGoddessList(
            @Header("Authorization") token: String,
            @Path("tabId") tabId: Int
    ): Deferred<List<Queen>>
}
