/*
 * Click events a blocked-users row emits, each carrying that row's user.
 */
package app.blocked.row

import app.social.model.User

sealed class UserEvent {
    data class UserClickEvent(val user: User) : UserEvent()
    data class BlockUserClickEvent(val user: User) : UserEvent()
    data class UnblockUserClickEvent(val user: User) : UserEvent()
}
