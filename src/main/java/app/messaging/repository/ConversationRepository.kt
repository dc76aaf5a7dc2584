/*
 * Declares paged and gender-filtered conversation listing, lookup by user id, a full listing, and
 * two ways to store a conversation: one blocking and one suspending for coroutine callers.
 */
package app.messaging.repository

import app.chat.model2.Conversation
import app.social.model.Gender

interface ConversationRepository {
    fun loadConversations(offset: Int, limit: Int): List<Conversation>
    fun loadConversationsByGender(offset: Int, limit: Int, gender: Gender): List<Conversation>
    fun storeConversation(conversation: Conversation)
    fun getConversationByUserId(userId: String): Conversation?
    fun getAllConversations(): List<Conversation>
    suspend fun saveConversation(conversation: Conversation)

}
