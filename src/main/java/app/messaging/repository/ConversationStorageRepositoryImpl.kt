/*
 * Implements ConversationRepository over a Koin-injected ChatDao, mapping stored entities to
 * Conversation on reads and Conversation to ConversationEntity on writes. Every read is scoped to
 * the current profile's userId from LocalProfileStore. storeConversation keys the row by the
 * conversation's own profileId and drops it when message conversion fails. saveConversation runs
 * on the IO dispatcher, keys the row by the current user and substitutes placeholder messages.
 */
package app.messaging.repository

import app.chat.db.ChatDao
import app.chat.db.MessageDao
import app.chat.model.ConversationEntity
import app.chat.model.InstantMessageEntity
import app.chat.model2.Conversation
import app.chat.model2.Emoji
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.data.repository.local.LocalProfileStore
import app.social.model.Gender
import app.ui.views.logDebug
import app.ui.views.toChatMessageEntity
import app.ui.views.toProfileEntity
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConversationStorageRepositoryImpl : ConversationRepository, KoinComponent {

    private val conversationDao: ChatDao by inject()
    private val messageStore: MessageDao by inject()
    private val userSessionProvider: LocalProfileStore by inject()

    /**
     * Re-read from the profile store on each access, so a profile change applies to the next query
     * without rebuilding this repository.
     */
    private val currentUserId: String
        get() = userSessionProvider.getProfile().userId

    override fun loadConversations(offset: Int, limit: Int): List<Conversation> = conversationDao.listPage(currentUserId, offset, limit).map { it.toConversation() }

    override fun loadConversationsByGender(
        offset: Int,
        limit: Int,
        gender: Gender
    ): List<Conversation> = conversationDao.listPageFiltered(currentUserId,offset, limit, gender).map { it.toConversation() }

    override fun storeConversation(conversation: Conversation) {
        // A missing lastMessage is replaced by a placeholder with id 0, empty strings and the
        // epoch date, so a conversation without messages still gets a row. If toChatMessageEntity
        // returns null, run is skipped and nothing is stored.
        val conversationEntity = (conversation.lastMessage ?: InstantMessage(0L, MessageType.TEXT, "", "", "", "", "", "", 0L, Date(0L), false, MessageStatus.RECEIVED)).toChatMessageEntity(conversation.profileId)?.run {
            val instantMessageEntity = (conversation.lastReadMessage ?: InstantMessage(0L, MessageType.TEXT, "", "", "", "", "", "", 0L, Date(0L), false, MessageStatus.RECEIVED)).toChatMessageEntity(conversation.profileId)

            // Inside run, this is the converted last message. Both conversions must succeed,
            // because a null from either leaves conversationEntity null.
            instantMessageEntity?.let { instantMessage ->
                ConversationEntity(
                    userId = conversation.user.id ?: "unknown",
                    user = conversation.user.toProfileEntity(conversation.profileId),
                    profileId = conversation.profileId,
                    lastMessage = this,
                    lastReadMessage = instantMessage,
                    isMuted = conversation.isMuted,
                    isFavorite = conversation.isFavorite,
                )
            }
        }

        // A failed conversion is dropped silently, with no log or error to the caller.
        if (conversationEntity != null) {
            conversationDao.insert(conversationEntity)
        }
    }


    override fun getConversationByUserId(userId: String): Conversation? = conversationDao.find(currentUserId, userId)?.toConversation()

    override fun getAllConversations(): List<Conversation> {
        return conversationDao.listForUser(userId = currentUserId)
            .map { it.toConversation() }
    }

    override suspend fun saveConversation(conversation: Conversation) {
        withContext(Dispatchers.IO) {
            // A null user id skips the save entirely. Unlike storeConversation, the row is keyed
            // by currentUserId, and a message that is missing or fails conversion becomes a
            // placeholder entity, so the insert always runs once the id exists.
            conversation.user.id?.let { userId ->
                    val userEntity = conversation.user.toProfileEntity(currentUserId)
                   val conversationEntity = ConversationEntity(
                        userId = userId,
                        user = userEntity,
                        profileId = currentUserId,
                        lastMessage = conversation.lastMessage?.toChatMessageEntity(currentUserId) ?: InstantMessageEntity(0L, MessageType.TEXT, "", "", "", "", "", "", 0L, Date(0L), false, MessageStatus.RECEIVED, Emoji(0, 0, 0)),
                        lastReadMessage = conversation.lastReadMessage?.toChatMessageEntity(currentUserId) ?: InstantMessageEntity(0L, MessageType.TEXT, "", "", "", "", "", "", 0L, Date(0L), false, MessageStatus.RECEIVED, Emoji(0, 0, 0)),
                        isMuted = conversation.isMuted,
                        isFavorite = conversation.isFavorite
                    )

                val insertId = conversationDao.insert(conversationEntity)
                logDebug(this, "ConversationStorageRepositoryImpl", "saveConversation, conversationEntity: $conversationEntity")
                logDebug(this, "ConversationStorageRepositoryImpl", "saveConversation, insertId: $insertId")
            }
        }
    }
}
