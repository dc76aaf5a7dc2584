/*
 * Keeps users in a local repository in step with a remote API and pushes each changed user to
 * subscribers through a one-slot broadcast channel. Most writes update the local store first, then
 * call the API where one is needed, then offer the resulting user on usersFlow, which observeUsers
 * exposes. Matching times from the API pass through fixMatchingTime before they are cached. The
 * liked-by total is held in a field that getLikedByCount sets and currentLikedByCount reads, so
 * the latter returns zeros until the former has run once.
 */
package app.users

import app.analytics.AnalyticsTracker
import app.ui.views.logDebug
import app.ui.views.logError
import app.messaging.agora.SignalingClient
import app.social.model.ChatType
import app.social.model.Gender
import app.social.model.LikedYouGender
import app.social.model.Like
import app.social.model.LikedByTotal
import app.social.model.Report
import app.social.model.ReportReason
import app.social.model.User
import app.social.model.UserPresence
import app.users.repository.UserLocalRepository
import app.users.repository.UserRemoteRepository
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UsersGatewayImpl : KoinComponent, UsersGateway {
    private val analytics by inject<AnalyticsTracker>()
    private val usersDao by inject<UserLocalRepository>()
    private val usersApi by inject<UserRemoteRepository>()
    private val appConfig by inject<SignalingClient>()

    /**
     * Buffer of one; every push below uses offer, which never suspends, and its result is ignored.
     */
    private val usersFlow = BroadcastChannel<User>(1)
    /**
     * Zero totals until getLikedByCount first stores a value from the API.
     */
    private var likedByCount: LikedByTotal = LikedByTotal(0, 0, 0)

    // region public methods
    override fun observeUsers(): ReceiveChannel<User> = usersFlow.openSubscription()

    override suspend fun getUser(id: String): User? {
        logDebug(this, TAG, "getUserById, ${Thread.currentThread()}")
        return usersDao.getUserById(id)
    }

    override suspend fun getLikedByUsers(gender: LikedYouGender, page: Int, token: String?) =
        usersApi.getLikedBy(gender, page, token ?: "").also {
            it.likes?.forEach { likedYou ->
                likedYou.user?.let { likedUser ->
                    likedUser.matchingTime = likedYou.date
                    usersDao.saveUser(likedUser)
                }
            }
        }

    override suspend fun saveUser(user: User) {
        withContext(Dispatchers.IO) {
            val result = usersDao.saveUser(user)
            // Broadcasts the value the repository returns from saving, not the argument.
            usersFlow.offer(result)
        }
    }

    override fun listUsers(page: Int, pageSize: Int, gender: Gender?): List<User> =
        usersDao.getUsersByFilter(page, pageSize, gender)

    override fun listCachedUsers(page: Int, pageSize: Int): List<User> = usersDao.getUsers(page, pageSize)

    override suspend fun addLike(like: Like): Boolean {
        val result = usersApi.likeUser(like)
        if (!result) return false
        // An uncached target still counts as a successful like; only a cached one gets its count
        // bumped, for example 4 becoming 5, then stored and broadcast.
        val userTarget = usersDao.getUserById(like.userId) ?: return true
        val newCount = userTarget.likesCount + 1
        val newUser = userTarget.copy(likesCount = newCount)
        usersDao.updateUser(newUser)
        usersFlow.offer(newUser)
        return true
    }

    override suspend fun unblockUser(user: User) {
        val userId = user.userId ?: return
        val updatedUser = user.copy(blocked = false)
        // The local record changes before the API call, so if unblockUser throws, the cache
        // already shows the user as unblocked and nothing is broadcast.
        usersDao.updateUser(updatedUser)
        usersApi.unblockUser(userId)
        usersFlow.offer(updatedUser)
    }

    override suspend fun deleteUser(userId: String) {
        withContext(Dispatchers.IO) {
            // Fetches the user from the API and refreshes the local copy; when the API has no such
            // user, this is only tracked and logged.
            val user = usersApi.getUserById(userId)
            if (null != user) {
                fixMatchingTime(user)
                usersDao.updateUser(user)
                usersFlow.offer(user)
            } else {
                analytics.track("sync_matched_user_not_found")
                logError(TAG, "syncUserById: User not found!! id: $userId")
            }
        }
    }

    override suspend fun blockUser(user: User) {
        val userId = user.userId ?: return
        val updatedUser = user.copy(blocked = true)
        usersDao.updateUser(updatedUser)
        usersApi.blockUser(userId)
        usersFlow.offer(updatedUser)
    }

    override suspend fun getBlockedUsers(): List<User> {
        val blacklistedUsers = usersApi.blockedUsers().also {
            // Every user in this response is marked blocked before caching.
            it.forEach { user -> user.blocked = true }
        }
        fixMatchingTime(blacklistedUsers)
        usersDao.cacheUsers(blacklistedUsers)
        // Returns the reloaded list, so a user unblocked since (still cached as blocked) drops out.
        return blacklistedUsers
    }

    override suspend fun getRelation(user: User): UserPresence? = suspendCancellableCoroutine { cont ->
        val userId = user.userId
        if (userId == null) {
            cont.resume(null)
        } else {
            // Cancelling the caller does not stop this launched request; its later resume is then
            // ignored by the cancelled continuation.
            GlobalScope.launch {
                try {
                    val result = usersApi.getUserPresence(userId, user.getRole())
                    cont.resume(result)
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
        }
    }

    override suspend fun updateUser(user: User) {
        usersDao.updateUser(user)
    }

    override suspend fun getLikedByCount(): LikedByTotal {
        // Stored so that currentLikedByCount can return it without a network call.
        likedByCount = usersApi.getLikedByCount()
        return likedByCount
    }

    override suspend fun reportUser(
        user: User,
        reason: ReportReason,
        description: String?,
        chatType: ChatType,
    ): Boolean {
        // Without an id no report is sent and the result is false.
        val userId = user.userId ?: return false
        val report = Report(userId, reason, description, chatType)
        return usersApi.reportUser(report)
    }

    override fun currentLikedByCount(): LikedByTotal = likedByCount

    override fun forgetUser(user: User) {
        logDebug(this, TAG, "deleteUser, ${Thread.currentThread()}")
        // The removed user is broadcast just like an update.
        usersDao.deleteUser(user)
        usersFlow.offer(user)
    }
    // endregion

    // region logic
    // A missing or epoch matching time is taken from the cached user, otherwise set to now
    private suspend fun fixMatchingTime(user: User): User {
        val userId = user.userId ?: return user
        val defaultTime = Date(0)
        // Date equality compares milliseconds, so a time equal to Date(0) is treated as unset.
        // Example: incoming null with a cached epoch time falls through to the current time.
        if (null == user.matchingTime || defaultTime == user.matchingTime) {
            val existingUser = usersDao.getUserById(userId)
            if (null != existingUser?.matchingTime && defaultTime != existingUser.matchingTime) {
                user.matchingTime = existingUser.matchingTime
            } else {
                user.matchingTime = Date()
            }
        }
        return user
    }

    private suspend fun fixMatchingTime(users: List<User>): List<User> {
        // Mutates each user in place and returns the same list.
        users.forEach { fixMatchingTime(it) }
        return users
    }
    // endregion

    companion object {
        private const val TAG = "UsersGatewayImpl"
    }
}
