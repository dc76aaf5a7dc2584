/*
 * Publishes global events as a flow for observers, here a notice that a user was banned from
 * matching. setCurrentUser builds the notice text, stores it as a support chat message when a user
 * is given, and queues a PornDetectedEvent on a five-slot channel that observeEvents exposes.
 */
package app.data.prefs

import d.a.a.z.message.InstantMessageGateway
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.data.repository.local.LocalProfileStore
import app.global.repository.GlobalEventSource
import app.global.events.Event
import app.ui.views.logDebug
import app.social.model.User
import java.util.Date
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.koin.core.component.KoinComponent

class GlobalEventsRepositoryImpl : GlobalEventSource, KoinComponent {

    /**
     * Resolved from Koin on first use, not at construction.
     */
    private val appConfig: LocalProfileStore by lazy { getKoin().get<LocalProfileStore>() }
    private val chatRepository: InstantMessageGateway by lazy { getKoin().get<InstantMessageGateway>() }

    /**
     * trySend never suspends; when five events wait unread, the send fails and the event is
     * dropped.
     */
    private val eventChannel = Channel<Event>(5)
    /**
     * receiveAsFlow hands each event to only one collector.
     */
    private val events = eventChannel.receiveAsFlow()

    override fun setCurrentUser(user: User?) {
        logDebug(this, "GlobalEventsRepositoryImpl", "userPornDetected: $user")

        // Empty when user is null, yet the event below is still sent.
        val toast = user?.let {
            "${it.name} banned from matching\nWe apologize for this match"
        }.orEmpty()

        // The notice is also stored as an incoming support chat message
        user?.let {
            InstantMessage(
                id = System.currentTimeMillis(),
                type = MessageType.TEXT,
                profileId = appConfig.getCachedProfile().name,
                authorId = "support",
                userId = "support",
                message = toast,
                null,
                "",
                0L,
                createdAt = Date(),
                false,
                status = MessageStatus.RECEIVED
            ).also {
                chatRepository.hasPendingMessage(it)
            }
        }
        eventChannel.trySend(Event.PornDetectedEvent(user, toast))
    }

    override fun observeEvents(): Flow<Event> {
        return events
    }
}
