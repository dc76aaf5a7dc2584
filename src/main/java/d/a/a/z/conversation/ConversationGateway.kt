/*
 * Declares the conversation storage and sync operations that the interactors in this package call.
 * It covers reading conversations by offset and limit, optionally filtered by gender, and
 * streaming them through a channel. It also covers saving, finding, deleting, suspend remote fetch
 * and create (create may return null), marking one id as active, and checking whether a user
 * already has a conversation.
 */
package d.a.a.z.conversation

import app.chat.model2.Conversation
import app.social.model.Gender
import app.social.model.User
import kotlinx.coroutines.channels.ReceiveChannel

interface ConversationGateway {
    fun loadConversations(offset: Int, limit: Int): List<Conversation>
    fun searchConversations(offset: Int, limit: Int, gender: Gender):
        List<Conversation>

    fun observeConversations(): ReceiveChannel<Conversation>
    fun saveConversation(conversation: Conversation)
    fun findConversation(id: String): Conversation
    suspend fun fetchConversations(): List<Conversation>
    suspend fun createConversation(profileId: String): Conversation?
    fun deleteConversationById(id: String)
    fun deleteConversation(conversation: Conversation)
    fun setActiveConversationId(id: String)
    suspend fun hasConversation(user: User): Boolean
}
