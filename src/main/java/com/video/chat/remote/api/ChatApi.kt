/*
 * Declares one Retrofit POST that sends a message payload with JSON and gzip accept headers and a
 * caller-supplied Authorization value.
 */
package com.video.chat.remote.api

import app.chat.model2.SlackMessagePayload
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ChatApi {

    @Headers("accept: application/json", "accept-encoding: gzip")
    @POST("api/chat.postMessage")
    fun postChatMessage(
            @Body payload: SlackMessagePayload,
            @Header("Authorization") token: String
    ): Deferred<Response<Any>>
}
