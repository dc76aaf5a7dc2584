/*
 * Persists the conversation from its params through the gateway without any filtering, unlike
 * ConversationRefreshInteractor.
 */
package d.a.a.z.conversation.interactors

import app.chat.model2.Conversation
import app.health.interactor.AbstractParamsInteractor
import d.a.a.z.conversation.ConversationGateway

class ConversationSaveInteractor(
    private val conversationGateway: ConversationGateway
) : AbstractParamsInteractor<ConversationSaveInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        val conversation = params.conversation
        conversationGateway.saveConversation(conversation)
    }

    data class Params(val conversation: Conversation)
}
