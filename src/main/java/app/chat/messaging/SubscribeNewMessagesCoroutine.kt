/*
 * Relays the gateway's repository events into its event channel, turning sent events into
 * MessageAdded and read events into MessageUpdated and skipping other kinds. invoke suspends while
 * the source keeps delivering.
 */
package app.chat.messaging

import app.chat.model2.MessageEvent
import kotlinx.coroutines.channels.consumeEach

class SubscribeNewMessagesCoroutine(private val gateway: ConversationGatewayImpl) {

    suspend operator fun invoke() {
        val conversationRepository = gateway.conversationRepository
        val events = conversationRepository.observeChanges()
        // offer does not wait, so an event is lost if the event channel cannot take it at once.
        events.consumeEach { messageEvent ->
            when (messageEvent) {
                is MessageEvent.SentEvent -> gateway.eventChannel.offer(ChannelMessageEvent.MessageAdded(messageEvent.message))
                is MessageEvent.ReadEvent -> gateway.eventChannel.offer(ChannelMessageEvent.MessageUpdated(messageEvent.message))
                else -> Unit
            }
        }
    }
}
