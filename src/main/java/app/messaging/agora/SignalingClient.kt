/*
 * Contract for a signaling client: a channel of instant messages, a flow of channel items, and
 * joining, leaving and sending, where sending and joining return Jobs.
 */
package app.messaging.agora

import app.chat.model2.ChannelItem
import app.chat.model2.ChatCategory
import app.chat.model2.InstantMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

interface SignalingClient {
    fun connectionState() : kotlinx.coroutines.channels.ReceiveChannel<InstantMessage>
    fun messageFlow() : Flow<ChannelItem>
    fun sendMessage(message: ChannelItem.ChannelMessage, channelCategory: ChatCategory) : Job
    fun joinChannel(channelId: String) : Job
    fun leaveChannel(channelId: String)
}
