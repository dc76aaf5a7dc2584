/*
 * One-shot results of block or unblock actions, each carrying the updated user.
 */
package app.blockedlist

import app.social.model.User

sealed class BlockEvent {
    data class UserBlockedEvent(val user: User) : BlockEvent()
    data class UserUnblockedEvent(val user: User) : BlockEvent()
}
