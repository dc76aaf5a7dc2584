package app.chat.conversation

/**
 * Which conversations the history list pages over.
 */
sealed class ConversationFilter {
    object All : ConversationFilter()
}
