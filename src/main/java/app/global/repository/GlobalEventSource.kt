package app.global.repository

import app.global.events.Event
import app.social.model.User
import kotlinx.coroutines.flow.Flow

/**
 * Source for global events.
 */
interface GlobalEventSource {

    /**
     * Sets the given [user] as the current user used for listening
     * for global events.
     */
    fun setCurrentUser(user: User?)

    /**
     * Observe global events.
     */
    fun observeEvents(): Flow<Event>
}
