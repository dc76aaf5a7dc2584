/*
 * Deletes one conversation by passing the object in its params straight to the gateway, with no
 * checks or return value.
 */
package d.a.a.z.conversation.interactors

import app.chat.model2.Conversation
import app.health.interactor.AbstractParamsInteractor
import d.a.a.z.conversation.ConversationGateway

class ConversationDeleteInteractor(
    private val conversationGateway: ConversationGateway
) : AbstractParamsInteractor<ConversationDeleteInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        val conversation = params.conversation
        // Deletes by passing the whole object, unlike ConversationMessageSyncInteractor, which
        // deletes by user id.
        conversationGateway.deleteConversation(conversation)
    }

    data class Params(val conversation: Conversation)
}
