/*
 * Marks a user's conversation as active and then asks the remote message repository to clear that
 * user's messages.
 */
package d.a.a.z.conversation.interactors

import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.MessageRemoteRepository

class ConversationUserInteractor(
    private val conversationGateway: ConversationGateway,
    private val messageRemoteRepository: MessageRemoteRepository
) : AbstractParamsInteractor<ConversationUserInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        // A null userId only skips setting the active id. Clearing the messages on the next line
        // still runs.
        params.user.userId?.let { conversationGateway.setActiveConversationId(it) }
        messageRemoteRepository.clearMessagesFor(params.user)
    }

    data class Params(val user: User)
}
