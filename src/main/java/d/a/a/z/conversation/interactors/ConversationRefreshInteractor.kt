/*
 * Saves a conversation only when the messages gateway has no last message id for its user.
 */
package d.a.a.z.conversation.interactors

import app.chat.model2.Conversation
import app.health.interactor.AbstractParamsInteractor
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway

class ConversationRefreshInteractor(
    private val conversationGateway: ConversationGateway,
    private val messagesGateway: InstantMessageGateway
) : AbstractParamsInteractor<ConversationRefreshInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        val conversation = params.conversation
        // The save is skipped only when the user id is non-null and getLastMessageId returns a
        // non-empty string. A null user id, or a null or empty last id, falls through to the save.
        conversation.user.id?.let { if (!messagesGateway.getLastMessageId(it).isNullOrEmpty()) return }
        conversationGateway.saveConversation(conversation)
    }

    data class Params(val conversation: Conversation)
}
