/*
 * Declares the remote message operations: sending gift and instant messages, updating a message
 * per category, and clearing a user's messages.
 */
package d.a.a.z.message

import app.chat.model2.ChatCategory
import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.chat.model2.InstantMessage
import app.social.model.User

interface MessageRemoteRepository {
    suspend fun sendGiftMessage(
        gift: Gift,
        type: ChatMode,
        user: User
    ): Boolean
    suspend fun sendMessage(message: InstantMessage): Boolean
    fun updateMessage(message: InstantMessage, type: ChatCategory)
    /**
     * ConversationUserInteractor calls this after setting the active conversation.
     */
    fun clearMessagesFor(user: User)
}
