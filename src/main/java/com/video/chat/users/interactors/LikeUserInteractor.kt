/*
 * Records a like twice: first in the locally stored profile, then through UsersGateway.addLike,
 * whose Boolean it returns.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.Like
import app.social.model.LikeType
import app.users.UsersGateway
import app.data.repository.local.LocalProfileStore

class LikeUserInteractor constructor(
    private val localProfileStore: LocalProfileStore,
    private val usersGateway: UsersGateway
) : AbstractParamsInteractor<LikeUserInteractor.Params, Boolean?>() {
    /**
     * The profile is saved before addLike runs, so if addLike fails or throws, the id stays in the
     * local likedUsers list.
     */
    override suspend fun doWork(params: Params): Boolean? {
        val profile = localProfileStore.cachedProfile
        val likedList = profile.likedUsers
        if (null == likedList) {
            profile.likedUsers = mutableListOf(params.userId)
        } else {
            // Appends without a duplicate check: [a, b] plus b becomes [a, b, b].
            profile.likedUsers = likedList + params.userId
        }
        localProfileStore.saveProfile(profile)

        return usersGateway.addLike(Like(params.userId, params.likeType))
    }

    data class Params(
        val userId: String,
        val likeType: LikeType
    )
}
