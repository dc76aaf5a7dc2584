/*
 * Relays each user emitted by the gateway's local data source into its event channel as
 * UserUpdated, suspending until the source ends or is cancelled.
 */
package app.chat.messaging

import kotlinx.coroutines.channels.consumeEach

class SubscribeUserUpdatesCoroutine(private val gateway: ConversationGatewayImpl) {

    suspend operator fun invoke() {
        val localDataSource = gateway.localDataSource
        val events = localDataSource.observeUsers()
        events.consumeEach { user ->
            gateway.eventChannel.offer(ChannelMessageEvent.UserUpdated(user))
        }
    }
}
