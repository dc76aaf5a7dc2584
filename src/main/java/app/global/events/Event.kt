package app.global.events

import app.social.model.User

/**
 * Represents a single global event.
 */
sealed class Event(eventName: String) {

    /**
     * The user may be null; the message is carried alongside it.
     */
    data class PornDetectedEvent(
        val user: User?,
        val message: String
    ) : Event("PornDetectedEvent")
}
