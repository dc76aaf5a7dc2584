/*
 * Removes what is stored about a user in order: the gateway forgets the user, then the matching
 * conversation is deleted if one is found, then hasMessagesWith is called.
 */
package com.video.chat.users.interactors

import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway
import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import app.users.UsersGateway

class RemoveUserDataInteractor constructor(
    private val usersGateway: UsersGateway,
    private val conversationGateway: ConversationGateway,
    private val messagesGateway: InstantMessageGateway
) : AbstractParamsInteractor<RemoveUserDataInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        usersGateway.forgetUser(params.user)
        // A null userId becomes an empty id. When findConversation returns null, no conversation
        // is deleted and the method goes on to the next step.
        val startConversation = conversationGateway.findConversation(params.user.userId ?: "")
        if (null != startConversation) {
            // The user's conversation is removed from the local store.
            conversationGateway.deleteConversation(
                startConversation
            )
        }
        messagesGateway.hasMessagesWith(params.user)
    }

    data class Params(
        val user: User
    )
}
