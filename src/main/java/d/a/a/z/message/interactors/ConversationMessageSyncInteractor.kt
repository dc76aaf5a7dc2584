/*
 * When a message arrives for a user, it is stored locally and then the conversation keyed by that
 * user id is deleted.
 */
package d.a.a.z.message.interactors

import app.chat.model2.InstantMessage
import app.health.interactor.AbstractParamsInteractor
import d.a.a.z.conversation.ConversationGateway
import d.a.a.z.message.InstantMessageGateway

class ConversationMessageSyncInteractor(
    val messagesGateway: InstantMessageGateway,
    val conversationGateway: ConversationGateway
) :
    AbstractParamsInteractor<ConversationMessageSyncInteractor.Params, Unit>() {
    override suspend fun doWork(params: Params) {
        val newMessage = params.message
        // A message without a userId is neither saved nor paired with a deletion.
        val userId = newMessage.userId ?: return
        messagesGateway.saveMessage(newMessage)
        // This runs after the save, so the message is stored before the conversation goes away.
        conversationGateway.deleteConversationById(userId)
    }

    data class Params(val message: InstantMessage)
}
