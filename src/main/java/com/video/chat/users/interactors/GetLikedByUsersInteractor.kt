/*
 * Fetches one page of the users who liked the account, limited by LikedYouGender, by handing its
 * Params to UsersGateway.getLikedByUsers.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.LikedYouGender
import app.social.model.LikedYouUsers
import app.users.UsersGateway

class GetLikedByUsersInteractor constructor(
    private val usersGateway: UsersGateway
) : AbstractParamsInteractor<GetLikedByUsersInteractor.Params, LikedYouUsers>() {
    /**
     * Params pass through unchanged.
     */
    override suspend fun doWork(params: Params): LikedYouUsers {
        return usersGateway.getLikedByUsers(
            params.likedByGender,
            params.count,
            params.paginationToken
        )
    }

    /**
     * Bundles the three gateway arguments so the interactor base class can pass them as one value.
     */
    data class Params(
        val likedByGender: LikedYouGender,
        val count: Int,
        val paginationToken: String?
    )
}
