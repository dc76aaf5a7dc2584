package app.users.repository

import app.chat.model.Push
import app.profile.model.UserRole
import app.social.model.LikedYouGender
import app.social.model.Like
import app.social.model.LikedByTotal
import app.social.model.LikedYouUsers
import app.social.model.Report
import app.social.model.User
import app.social.model.UserPresence

/**
 * Интерфейс с удаленными взаимодействиями с юзером
 */
interface UserRemoteRepository {
    /**
     * Получим кол-во total,сердечек
     */
    suspend fun getLikedByCount(): LikedByTotal

    /**
     * Получим юзера по Id
     *
     * @param userId
     */
    suspend fun getUserById(userId: String): User?

    /**
     * Users who liked the current user, paged by token
     */
    suspend fun getLikedBy(
        userGroup: LikedYouGender,
        limit: Int,
        paginationToken: String = ""
    ): LikedYouUsers

    /**
     * Block user
     *
     * @param userId - id user which will block to interact with you
     */
    suspend fun blockUser(userId: String): Boolean

    /**
     * Report user
     *
     * @param report - report about the user
     */
    suspend fun reportUser(report: Report) : Boolean

    /**
     * Unblock user
     *
     * @param userId - id of the user to unblock
     */
    suspend fun unblockUser(userId: String) : Boolean

    /**
     * Make a like for another user
     *
     * @param like
     */
    suspend fun likeUser(like: Like): Boolean

    /**
     * Fetch list of blocked users
     */
    suspend fun blockedUsers(): MutableList<User>

    /**
     * Получим information about user
     *
     * @param userId
     * @param userRole
     */
    suspend fun getUserPresence(userId: String, userRole: UserRole): UserPresence?

    /**
     * Send a push to the given user
     *
     * @param userToId
     * @param push
     */
    suspend fun updateUser(userToId: String, push: Push)

}
