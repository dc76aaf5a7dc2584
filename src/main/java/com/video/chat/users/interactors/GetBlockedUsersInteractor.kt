/*
 * Returns the blocked-user list from the gateway as it is, with no filtering or caching.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractInteractor
import app.social.model.User
import app.users.UsersGateway

class GetBlockedUsersInteractor constructor(private val usersGateway: UsersGateway) : AbstractInteractor<List<User?>?>() {
    override suspend fun doWork(): List<User>? {
        return usersGateway.getBlockedUsers()
    }
}
