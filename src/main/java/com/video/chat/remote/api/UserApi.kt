/*
 * Declares Retrofit endpoints for gifts, presence, likes and liked-by lists, matched user
 * profiles, reporting, blocking and pushes to a user. Each call carries the caller's token as its
 * Authorization header. Bodies and replies go through the converter configured on the Retrofit
 * instance.
 */
package com.video.chat.remote.api

import app.chat.model.Push
import app.chat.model2.Gift
import app.chat.model2.GiftHistory
import app.chat.model2.GiftSendData
import app.profile.model.Profile
import app.social.model.LikedYouGender
import app.social.model.LikedByTotal
import app.social.model.LikedYouUsers
import app.social.model.Report
import app.social.model.User
import app.social.model.UserPresence
import app.social.model.UserPresenceRequest
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    @GET("/allGifts")
    fun getAllGifts(@Header("Authorization") token: String): Deferred<List<Gift>>

    /**
     * The userId query is filled from male2UserId and appended as ?userId=..., and Retrofit
     * URL-encodes it.
     */
    @GET("/receivedGifts")
    fun getReceivedGifts(
            @Header("Authorization") token: String,
            @Query("userId") male2UserId: String
    ): Deferred<List<GiftHistory>>

    @POST("/sendGift")
    fun sendGift(
            @Header("Authorization") token: String,
            @Body giftSendData: GiftSendData
    ): Deferred<Profile>

    @POST("/presence")
    fun updatePresence(
            @Header("Authorization") token: String,
            @Body body: UserPresenceRequest
    ): Deferred<UserPresence>

    /**
     * gender becomes a path segment through Retrofit's string conversion, which defaults to
     * toString(). A null paginationToken drops that query parameter entirely. For example, count
     * 20 with a null token requests /likedBy/<gender>/20 with no query string.
     */
    @GET("/likedBy/{gender}/{count}")
    fun getLikedBy(
            @Header("Authorization") token: String,
            @Path("gender") gender: LikedYouGender,
            @Path("count") count: Int,
            @Query("paginationToken") paginationToken: String?
    ): Deferred<LikedYouUsers>

    @GET("/likedByTotals")
    fun getLikedByTotals(
            @Header("Authorization") token: String
    ): Deferred<LikedByTotal>

    @POST("/like/{userId}/{chatType}")
    fun likeUser(
            @Header("Authorization") token: String,
            @Path("userId") userId: String,
            @Path("chatType") chatType: String
    ): Deferred<Response<Any>>

    /**
     * The body is an array of id strings, serialized by the configured converter, and the reply is
     * decoded as an array of User.
     */
    @POST("/matchedUsersProfiles")
    fun getMatchedUsersProfiles(
            @Header("Authorization") token: String,
            @Body basicUserIds: Array<String>
    ): Deferred<Array<User>>

    @Headers("accept: application/json")
    @POST("/report")
    fun report(
            @Header("Authorization") token: String,
            @Body report: Report
    ): Deferred<Response<Any>>

    /**
     * block and unblock differ only in the path prefix, and both return a bare Response<Any>.
     */
    @POST("/block/{userId}")
    fun blockUser(
        @Header("Authorization") token: String,
        @Path("userId") userId: String
    ): Deferred<Response<Any>>

    @POST("/unblock/{userId}")
    fun unblockUser(
        @Header("Authorization") token: String,
        @Path("userId") userId: String
    ): Deferred<Response<Any>>

    @GET("/blocked")
    fun getBlockedUsers(
        @Header("Authorization") token: String
    ): Deferred<Array<User>>

    /**
     * The target user goes in the path, while the Push object is the body.
     */
    @POST("/v2/push/{userId}")
    fun pushToUser(
            @Header("Authorization") token: String,
            @Path("userId") userId: String,
            @Body data: Push
    ): Deferred<Response<Any>>
}
