package app.chat.conversation

import app.chat.model2.Conversation

/**
 * What a conversation row reports to the history screen.
 */
sealed class ConversationEvent {
    class OpenConversation(val conversation: Conversation) : ConversationEvent()
}
