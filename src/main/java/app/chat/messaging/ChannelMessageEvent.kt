/*
 * Sealed set of conversation events covering new or updated messages, read state, deletion, mute
 * and favorite toggles, refreshes and user updates. In the code here, the subscribe coroutines
 * emit MessageAdded, MessageUpdated and UserUpdated into a gateway's event channel.
 */
package app.chat.messaging

import app.chat.model2.InstantMessage
import app.social.model.User

sealed class ChannelMessageEvent {

    data class MessageUpdated(val message: InstantMessage) : ChannelMessageEvent()
    data class MessageAdded(val message: InstantMessage) : ChannelMessageEvent()
    data class MarkAsRead(val userId: String) : ChannelMessageEvent()
    /**
     * Unlike most cases, this one and SwitchMute hold var fields, so a received instance can still
     * be changed.
     */
    data class UpdateLastReadMessage(var message: InstantMessage?, var unreadCount: Int) : ChannelMessageEvent()
    data class Delete(val userId: String) : ChannelMessageEvent()
    data class SwitchMute(var userId: String?) : ChannelMessageEvent()
    data class SwitchFavorite(val userId: String) : ChannelMessageEvent()
    data class RefreshConversations(val userId: String) : ChannelMessageEvent()
    data class UserUpdated(val user: User) : ChannelMessageEvent()
}
