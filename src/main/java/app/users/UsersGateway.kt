/*
 * Defines the user operations the interactors call: reading and paging users, liking, blocking and
 * unblocking, reporting, removing and liked-by totals. Most methods suspend, but listUsers,
 * listCachedUsers, currentLikedByCount, observeUsers and forgetUser do not, so they can be called
 * outside a coroutine.
 */
package app.users

import app.social.model.ChatType
import app.social.model.Gender
import app.social.model.LikedYouGender
import app.social.model.Like
import app.social.model.LikedByTotal
import app.social.model.LikedYouUsers
import app.social.model.ReportReason
import app.social.model.User
import app.social.model.UserPresence
import kotlinx.coroutines.channels.ReceiveChannel

interface UsersGateway {

    /**
     * The caller receives User values from the returned channel.
     */
    fun observeUsers(): ReceiveChannel<User>
    suspend fun getUser(userId: String): User?
    suspend fun getLikedByUsers(
        likedByGender: LikedYouGender,
        count: Int,
        paginationToken: String?
    ): LikedYouUsers

    suspend fun saveUser(user: User)
    fun listUsers(page: Int, size: Int, gender: Gender?): List<User>
    fun listCachedUsers(page: Int, size: Int): List<User>
    suspend fun addLike(like: Like): Boolean
    suspend fun unblockUser(user: User)
    suspend fun deleteUser(userId: String)
    suspend fun blockUser(user: User)
    suspend fun getBlockedUsers(): List<User>
    suspend fun getRelation(user: User): UserPresence?
    suspend fun updateUser(user: User)
    suspend fun getLikedByCount(): LikedByTotal
    suspend fun reportUser(
        user: User,
        reportReason: ReportReason,
        description: String?,
        reportType: ChatType
    ): Boolean

    fun currentLikedByCount(): LikedByTotal
    fun forgetUser(user: User)
}
