/*
 * Room query result that adds an unread_message_count column to an embedded conversation row, and
 * turns both into the Conversation model.
 */
package app.chat.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import app.chat.model2.Conversation

data class ConversationWithUnreadMessages(

    @Embedded val conversation: ConversationEntity,

    @ColumnInfo(name = "unread_message_count") val unreadMessageCount: Int,

    ) {
    /**
     * Maps the user and both messages through their own converters and passes the arguments by
     * position, so their order must match Conversation's constructor.
     */
    fun toConversation(): Conversation {
        return Conversation(
            conversation.profileId,
            conversation.user.toUser(),
            conversation.lastMessage.toMessage(),
            conversation.lastReadMessage.toMessage(),
            conversation.isMuted,
            conversation.isFavorite,
            unreadMessageCount,
        )
    }
}
