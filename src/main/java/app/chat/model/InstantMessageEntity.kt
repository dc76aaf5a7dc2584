/*
 * Room table of chat messages with one row per message id. Each row holds author, conversation
 * keys, text, translation, media, call length, time, edit flag, status and an embedded emoji.
 * toMessage turns a row into the InstantMessage model.
 */
package app.chat.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.chat.model2.Emoji
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import java.util.Date

/**
 * The composite index starts with user id and profile id, then time, so lookups of one
 * conversation's messages can filter on both keys and order or range on time.
 */
@Entity(indices = [Index("user_id", "profile_id", "time")])
data class InstantMessageEntity(

    @JvmField @PrimaryKey @ColumnInfo(name = "id") val messageId: Long,

    @JvmField val type: MessageType,

    @JvmField @ColumnInfo(name = "author_id") val authorId: String,

    @JvmField @ColumnInfo(name = "user_id") val userId: String,

    @JvmField @ColumnInfo(name = "profile_id") val profileId: String,

    @JvmField val message: String,

    @JvmField val translatedMessage: String,

    @JvmField @ColumnInfo(name = "media_path") val mediaPath: String,

    @JvmField @ColumnInfo(name = "call_duration") var callDuration: Long,

    @JvmField val time: Date,

    @JvmField val edited: Boolean,

    @JvmField val status: MessageStatus,

    @JvmField @Embedded(prefix = "emoji_") val emoji: Emoji,

    ) {
    /**
     * Arguments are positional, and profileId comes before authorId here although the fields are
     * declared the other way round. If either side is reordered, the two string values swap
     * without any compile error.
     */
    fun toMessage(): InstantMessage {
        return InstantMessage(
            messageId,
            type,
            profileId,
            authorId,
            userId,
            message,
            translatedMessage,
            mediaPath,
            callDuration,
            time,
            edited,
            status,
            emoji,
        )
    }
}
