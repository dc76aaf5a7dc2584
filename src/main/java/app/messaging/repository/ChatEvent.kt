/*
 * Closed set of chat events: adding an InstantMessage, changing a message's MessageStatus, and
 * consuming an emoji, with the last two keyed by message id.
 */
package app.messaging.repository

import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus

sealed class ChatEvent {
    data class AddMessage(val message: InstantMessage) : ChatEvent()
    data class UpdateStatus(val messageId: Long, val status: MessageStatus) : ChatEvent()
    data class ConsumeEmoji(val messageId: Long) : ChatEvent()
}
