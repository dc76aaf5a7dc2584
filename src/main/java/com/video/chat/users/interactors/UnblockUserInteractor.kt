/*
 * Unblocks a user by passing the User in Params straight to UsersGateway.unblockUser; nothing is
 * returned.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import app.users.UsersGateway

class UnblockUserInteractor constructor(
    private val usersGateway: UsersGateway
) : AbstractParamsInteractor<UnblockUserInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        usersGateway.unblockUser(params.user)
    }

    data class Params(
        val user: User
    )
}
