/*
 * Declares the operations on per-user conversations: loading pages of messages, adding and
 * deleting them, updating their status, counting sent and received ones, and a channel of message
 * events.
 */
package app.messaging.repository

import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.social.model.User
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.Date

/**
 * Local message store of the signed-in account (Room), fed by the signaling client.
 */
interface InstantMessageRepository {
    fun getEvents(): ReceiveChannel<MessageEvent>
    fun loadMessages(userId: String, from: Date, amount: Int): List<InstantMessage>
    fun markRemoteUserMessagesRead(userId: String)
    /**
     * Only translate is a suspend function, so it must be called from a coroutine.
     */
    suspend fun translate(text: String): String
    fun deleteMessage(message: InstantMessage): Boolean
    fun updateMessageStatus(messageId: Long, status: MessageStatus)
    fun addMessage(message: InstantMessage): Boolean
    fun deleteConversation(user: User): Boolean
    fun getSentCount(userId: String): Int
    fun getReceivedCount(userId: String): Int
}
