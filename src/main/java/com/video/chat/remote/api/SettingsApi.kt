/*
 * Declares Retrofit endpoints for text translation, a model problem query, app settings and the
 * support user. getSettings is the only one sent without an Authorization header.
 */
package com.video.chat.remote.api

import app.chat.model2.TranslateRequest
import app.chat.model2.TranslateResponse
import app.settings2.AppConfig
import app.social.model.User
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface SettingsApi {
    /**
     * Unlike the other three methods, translate sets no static accept header.
     */
    @POST("/translate")
    fun translate(
            @Header("Authorization") token: String,
            @Body body: TranslateRequest
    ): Deferred<TranslateResponse>

    @GET("/modelProblem")
    @Headers("accept: application/json")
    fun getModelProblem(
            @Header("Authorization") token: String
    ): Deferred<Response<Any>>

    @Headers("accept: application/json")
    @GET("/v2/settings")
    fun getSettings(): Deferred<AppConfig>

    @Headers("accept: application/json")
    @GET("/support/user")
    fun getSupportUser(
            @Header("Authorization") token: String
    ): Deferred<User>
}
