/*
 * Navigates to another user's conversation screen, doing nothing if the user has no id or has no
 * conversation.
 */
package app.chat.messages

import app.flow.ConversationScreen
import app.social.model.User

suspend fun MessagesViewModel.openOtherConversation(conversation: User) {
    val id = conversation.userId ?: return
    if (conversationGateway.hasConversation(conversation).not()) return
    flowRouter.navigateTo(ConversationScreen(id))
}
