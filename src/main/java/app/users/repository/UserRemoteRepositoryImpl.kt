/*
 * Sends user-related requests for the current user through the injected UserApi. Each method
 * passes the current userId together with its own arguments to an api call and runs that call
 * through RetrofitRunner.executeRequest. It then turns the response's data into a result: missing
 * data becomes an empty or zero default, and the block, report and like calls report success only
 * on HTTP status 200.
 */
package app.users.repository

import app.chat.model.Push
import app.data.repository.local.LocalProfileStore
import app.network2.RetrofitRunner
import app.profile.model.UserRole
import app.social.model.LikedYouGender
import app.social.model.Like
import app.social.model.LikedByTotal
import app.social.model.LikedYouUsers
import app.social.model.Report
import app.social.model.User
import app.social.model.UserPresence
import app.social.model.UserPresenceRequest
import com.video.chat.remote.api.UserApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Управление апи запросами связанными с работой Юзера
 */
class UserRemoteRepositoryImpl : UserRemoteRepository,
    KoinComponent {

    private val session: LocalProfileStore by inject()
    /**
     * The custom getter re-reads session.auth.token() on every access, so each request uses the
     * current value; methods with a parameter of the same name reach it as this.userId.
     */
    val userId get() = session.auth.token()

    val api: UserApi by inject()
    val executor: RetrofitRunner by inject()

    /**
     * Получим кол-во total,сердечек
     */
    override suspend fun getLikedByCount(): LikedByTotal {
        val response = executor.executeRequest(api.getLikedByTotals(userId))
        // When the response has no data, a LikedByTotal of three zeros is returned instead.
        return response.data ?: LikedByTotal(0, 0, 0)
    }

    /**
     * Получим юзера по Id
     *
     * @param userId
     */
    override suspend fun getUserById(userId: String): User? {
        // Asks for the profiles of a one-element id array and returns the first entry, so an empty
        // or missing list yields null.
        val response = executor.executeRequest(api.getMatchedUsersProfiles(this.userId, arrayOf(userId)))
        return response.data?.getOrNull(0)
    }

    override suspend fun getLikedBy(
        userGroup: LikedYouGender,
        limit: Int,
        paginationToken: String
    ): LikedYouUsers {
        val response = executor.executeRequest(
            api.getLikedBy(
                userId,
                userGroup,
                limit,
                paginationToken
            )
        )

        // Missing data becomes an empty user array with an empty pagination token.
        return response.data ?: LikedYouUsers(emptyArray(), "")
    }


    override suspend fun blockUser(userId: String): Boolean {
        val response = executor.executeRequest(api.blockUser(this.userId, userId)).data
        // Only status 200 counts as success; a null response maps to 0 and so returns false, as do
        // other codes such as 201 or 204.
        return (response?.code() ?: 0) == 200
    }

    override suspend fun reportUser(report: Report): Boolean {
        val response = executor.executeRequest(api.report(userId, report)).data
        return (response?.code() ?: 0) == 200
    }

    override suspend fun unblockUser(userId: String): Boolean {
        val response = executor.executeRequest(api.unblockUser(this.userId, userId)).data
        return (response?.code() ?: 0) == 200
    }

    override suspend fun likeUser(like: Like): Boolean {
        // The like type is sent as its enum constant's name in lower case.
        val response = executor.executeRequest(
            api.likeUser(
                userId,
                like.userId,
                like.likeType.name.toLowerCase()
            )).data
        return (response?.code() ?: 0) == 200
    }


    /**
     * Fetch list of blocked users
     */
    override suspend fun blockedUsers(): MutableList<User> {
        val response = executor.executeRequest(api.getBlockedUsers(userId))
        // Copies the data into a new mutable list; null data gives an empty list.
        return response.data?.toMutableList() ?: mutableListOf()
    }


    /**
     * Получим information about user
     *
     * @param userId
     * @param userRole
     */
    override suspend fun getUserPresence(userId: String, userRole: UserRole): UserPresence? {
        // Presence is fetched through updatePresence, sending the target id and the role's value,
        // and null data is returned as is.
        return executor.executeRequest(
            api.updatePresence(
                this.userId,
                UserPresenceRequest(userId, userRole.value)
            )
        ).data
    }


    /**
     * Send a push to the given user
     *
     * @param userToId
     * @param push
     */
    override suspend fun updateUser(userToId: String, push: Push) {
        // The response is discarded, so callers get no result from this call.
        executor.executeRequest(api.pushToUser(userId, userToId, push))
    }
}
