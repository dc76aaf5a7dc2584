/*
 * Summarizes one conversation with a user: latest and last-read messages, mute and favorite flags,
 * and unread count.
 */
package app.chat.model2

import app.social.model.User
import java.io.Serializable

data class Conversation(
    val profileId: String,
    val user: User,
    val lastMessage: InstantMessage?,
    val lastReadMessage: InstantMessage?,
    val isMuted: Boolean,
    val isFavorite: Boolean,
    val unreadMessagesCount: Int
) : Serializable
