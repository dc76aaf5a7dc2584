/*
 * Models one chat message of any MessageType, covering text, media path, call duration, emoji and
 * status, with Kotlin defaults for eight of its constructor parameters. Translated text and
 * creation time are private and read through getters that turn null into an empty string or the
 * current time. createEmpty returns a text message with id 0, empty strings, zero duration, time
 * at the epoch, status RECEIVED and a zeroed emoji.
 */
package app.chat.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class InstantMessage (
    @SerializedName("id")
    val id: Long?,
    @SerializedName("type")
    val type: MessageType = MessageType.TEXT,
    @SerializedName("profileId")
    val profileId: String?,
    @SerializedName("authorId")
    val authorId: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("translatedMessage")
    private val _translatedMessage: String? = null,
    @SerializedName("mediaPath")
    val mediaPath: String = "",
    @SerializedName("callDuration")
    val callDuration: Long = 0,
    @SerializedName("time")
    private val createdAt: Date? = Date(),
    @SerializedName("edited")
    val edited: Boolean = false,
    @SerializedName("status")
    val status: MessageStatus?,
    @SerializedName("emoji")
    val emoji: Emoji = Emoji(0, 0, 0)
) : Serializable {
    /**
     * A null createdAt falls back to the current time, so repeated calls can return different values.
     */
    fun getTime(): Date {
        return createdAt ?: Date()
    }

    /**
     * Returns an empty string when no translation is set, so callers need no null check.
     */
    fun getTranslatedMessage(): String {
        return _translatedMessage ?: ""
    }

    companion object {
        fun createEmpty(): InstantMessage {
            return InstantMessage(0, MessageType.TEXT, "", "",
                "", "", "", "", 0, Date(0),
                false, MessageStatus.RECEIVED, Emoji(0, 0, 0))
        }
    }

}
