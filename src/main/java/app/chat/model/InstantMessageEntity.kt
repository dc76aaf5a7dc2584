package app.chat.model

import app.chat.model2.Emoji
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import java.util.Date

/**
 * Unlike the JSON models in this package, this class is not Serializable.
 */
data class InstantMessageEntity(

    val id: Long,

    val type: MessageType,

    val authorId: String,

    val userId: String,

    val profileId: String,

    val message: String,

    val translatedMessage: String,

    val mediaPath: String,

    var callDuration: Long,

    val time: Date,

    val edited: Boolean,

    val status: MessageStatus,

    val emoji: Emoji,

    ) {
    /**
     * Positional arguments: profileId goes before authorId and userId, not in field order;
     * swapping them compiles silently.
     */
    fun toMessage(): InstantMessage {
        return InstantMessage(
            id,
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
