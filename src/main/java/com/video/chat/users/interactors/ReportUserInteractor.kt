/*
 * Files a report against a user through UsersGateway.reportUser and returns its Boolean result.
 */
package com.video.chat.users.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.ChatType
import app.social.model.ReportReason
import app.social.model.User
import app.users.UsersGateway

class ReportUserInteractor constructor(
    private val usersGateway: UsersGateway
) : AbstractParamsInteractor<ReportUserInteractor.Params, Boolean?>() {
    override suspend fun doWork(params: Params): Boolean? {
        return usersGateway.reportUser(
            params.user,
            params.reportReason,
            params.description,
            params.reportChatType
        )
    }

    /**
     * description may be null; reportChatType is passed as the gateway's reportType.
     */
    data class Params(
        val user: User,
        val reportReason: ReportReason,
        val description: String?,
        val reportChatType: ChatType
    )
}
