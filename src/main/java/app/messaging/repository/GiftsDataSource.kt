/*
 * Declares operations for counting, listing, inserting, deleting and updating gift messages,
 * stored as InstantMessage values that are deleted by a String id, updated by a Long id and
 * observed through a channel of MessageEvent.
 */
package app.messaging.repository

import app.chat.model2.InstantMessage
import app.chat.model2.MessageEvent
import app.chat.model2.MessageStatus
import app.social.model.User
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.Date

interface GiftsDataSource {

    fun countGifts(userId: String): Int
    fun listGifts(userId: String, before: Date, count: Int): List<InstantMessage>

    fun canSendGift(peer: User): Boolean
    fun countReceived(userId: String): Int
    fun hasGift(entry: InstantMessage): Boolean
    fun insertGift(entry: InstantMessage): Boolean
    fun deleteGift(messageId: String)
    fun setGiftStatus(messageId: Long, status: MessageStatus)
    suspend fun fetchNickname(userId: String): String?
    fun observeChanges(): ReceiveChannel<MessageEvent>
}
