/*
 * Blocks a user by passing the User in Params straight to UsersGateway.blockUser; nothing is
 * returned.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import app.users.UsersGateway

class BlockUserInteractor constructor(
    private val usersGateway: UsersGateway
) : AbstractParamsInteractor<BlockUserInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        usersGateway.blockUser(params.user)
    }

    data class Params(
        val user: User
    )
}
