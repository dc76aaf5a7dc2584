/*
 * Asks the gateway for the liked-by totals and returns only their likedByAll count.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractInteractor
import app.users.UsersGateway
import app.data.repository.local.LocalProfileStore

class GetLikedByCountInteractor constructor(
    private val usersGateway: UsersGateway,
    private val profileStore: LocalProfileStore
) : AbstractInteractor<Int>() {
    override suspend fun doWork(): Int {
        return usersGateway.getLikedByCount().likedByAll
    }
}
