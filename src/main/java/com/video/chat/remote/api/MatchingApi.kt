/*
 * Declares Retrofit endpoints to request, start, end and cancel matching, each authorized by the
 * passed token. Bodies are serialized by the converter configured on the Retrofit instance.
 */
package com.video.chat.remote.api

import app.data.matching.MatchId
import d.a.a.result.match.MatchRequest
import com.google.gson.JsonObject
import com.video.chat.billing.model.UserId
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MatchingApi {

    /**
     * The reply stays an untyped Gson JsonObject, so the caller must pick out fields itself.
     */
    @POST("/v2/matchRequest")
    fun requestMatch(
            @Header("Authorization") token: String,
            @Body matchRequest: MatchRequest
    ): Deferred<JsonObject>

    /**
     * The body here is a UserId, even though the parameter is named matchId.
     */
    @POST("/v2/matchingEnd")
    fun endMatching(
            @Header("Authorization") token: String,
            @Body matchId: UserId
    ): Deferred<Response<Any>>

    @POST("/cancelMatchRequest")
    fun cancelMatchRequest(
            @Header("Authorization") token: String,
            @Body cancelRequest: MatchRequest
    ): Deferred<Response<Any>>

    @POST("/matchingStart")
    fun startMatching(
            @Header("Authorization") token: String,
            @Body matchId: MatchId
    ): Deferred<Response<Any>>
}
