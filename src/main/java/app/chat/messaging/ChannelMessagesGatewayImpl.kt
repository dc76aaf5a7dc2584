/*
 * Connects a signaling client to the message cache interface. It joins a matched channel, relays
 * the client's incoming items into a local buffered channel and sends outgoing messages.
 * addMessage saves the matched user with a fresh matching time, starts a background collector and
 * joins the channel, and deleteMessages stops that collector and leaves. Each new subscription
 * cancels the previous one, and observeMessages exposes the buffer.
 */
package app.chat.messaging

import app.messaging.agora.SignalingClient
import d.a.a.z.message.MessageCacheGateway
import app.chat.model2.ChannelItem
import app.chat.model2.ChatCategory
import app.ui.views.logDebug
import app.matching.model.MatchingChannel
import app.users.UsersGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Date

class ChannelMessagesGatewayImpl : MessageCacheGateway, KoinComponent {

    private val conversationModel: SignalingClient by inject()
    private val channelStore: UsersGateway by inject()
    /**
     * Holds up to 5 items; offer never suspends, so an item is dropped while the buffer is full.
     */
    private val messageFlow = Channel<ChannelItem>(5)
    private var subscriptionJob: Job? = null
    private var currentChannelId: String = ""

    override fun addMessage(matchingChannel: MatchingChannel) {
        // The old collector is cancelled even when the new user or channel is null, which stops
        // forwarding without joining anything.
        subscriptionJob?.cancel()
        val user = matchingChannel.user
        val channelId = matchingChannel.channel
        if (user != null && channelId != null && matchingChannel.user != null && matchingChannel.channel != null) {
            subscriptionJob = GlobalScope.launch(Dispatchers.IO) {
                logDebug(this, "ChannelMessagesGatewayImpl", "joinChannel user: ${matchingChannel.user}")
                channelStore.saveUser(user.copy(matchingTime = Date()))
                // Runs on IO until cancelled, copying every signaling item into the local buffer.
                conversationModel.messageFlow().collect { messageFlow.offer(it) }
            }
            currentChannelId = channelId
            conversationModel.joinChannel(currentChannelId)
        }
    }

    /**
     * Does not clear currentChannelId.
     */
    override fun deleteMessages(channelId: String) {
        subscriptionJob?.cancel()
        conversationModel.leaveChannel(channelId)
    }

    /**
     * consumeAsFlow can be collected only once; a second collector throws IllegalStateException.
     */
    override fun observeMessages(): Flow<ChannelItem> {
        return messageFlow.consumeAsFlow()
    }

    override fun updateMessage(message: ChannelItem.ChannelMessage, messageSource: ChatCategory) {
        conversationModel.sendMessage(message, messageSource)
    }
}
