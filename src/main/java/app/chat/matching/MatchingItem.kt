/*
 * Entries for the matching list: user rows and the likes tile, each with a label.
 */
package app.chat.matching

import app.social.model.User

sealed class MatchingItem(val label: String) {
    data class UserItem(val user: User) : MatchingItem(user.userId ?: "user")

    data class LikesItem(val amount: Int) : MatchingItem("request")
}
