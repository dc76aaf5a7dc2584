/*
 * Declares the instant message store and transport: counts per profile, local save, remote send of
 * text and gifts, history queries, deletion, an event channel, delivery and pending checks, last
 * id lookup and status updates keyed by a Long id.
 */
package d.a.a.z.message

import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.social.model.User
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.Date

interface InstantMessageGateway {
    suspend fun getUnreadCount(profileId : String): Int
    suspend fun getMessageCount(profileId: String): Int
    /**
     * Callers in this document ignore the Boolean result.
     */
    fun saveMessage(message: InstantMessage): Boolean
    suspend fun sendMessage(message: InstantMessage): Boolean
    suspend fun sendGiftMessage(gift: Gift, type: ChatMode, user: User): Boolean
    fun getMessagesSince(
        profileId: String,
        since: Date,
        offset: Int
    ): List<InstantMessage>
    fun deleteMessagesFor(profileId: String)
    fun observeInstantMessages(): ReceiveChannel<MessageEvent>
    fun isMessageDelivered(message: InstantMessage): Boolean
    fun hasMessagesWith(user: User): Boolean
    fun hasPendingMessage(message: InstantMessage): Boolean
    /**
     * ConversationRefreshInteractor treats a null or empty result as the user having no messages.
     */
    suspend fun getLastMessageId(userId : String): String?
    fun updateMessageStatus(messageId: Long, status: MessageStatus)
}
