/*
 * Caches User objects through UserDao, and every read and write is tagged with the signed-in
 * profile's userId taken from LocalProfileStore. Users become entities via toProfileEntity, and
 * rows come back via toUser. All three collaborators are resolved from Koin lazily on first use.
 * getUserById and updateUser switch to the IO dispatcher, while the other non-suspend methods run
 * on the caller's thread.
 */
package app.users.repository

import app.chat.db.UserDao
import app.data.repository.local.LocalProfileStore
import app.social.model.Gender
import app.social.model.User
import app.ui.views.logDebug
import app.ui.views.toProfileEntity
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UserStorageRepositoryImpl : UserLocalRepository, KoinComponent {
    private val userDao by lazy { get<UserDao>() }
    private val gson by lazy { get<Gson>() }
    private val sessionStore by lazy { get<LocalProfileStore>() }

    /**
     * The id is read afresh on each call, so a profile switch takes effect on the next query.
     */
    private fun getCurrentUserId(): String {
        return sessionStore.getProfile().userId
    }

    override fun cacheUsers(users: List<User>) {
        userDao.insertAll(users.map { it.toProfileEntity(getCurrentUserId()) })
    }

    override suspend fun getUserById(userId: String): User? {
        return withContext(Dispatchers.IO) {
            userDao.findUser(getCurrentUserId(), userId)?.toUser()
        }
    }

    override fun cacheUser(user: User) {
        logDebug(this, "UserStorageRepositoryImpl", "saveUser: $user")
        userDao.insert(user.toProfileEntity(getCurrentUserId()))
    }

    override suspend fun saveUser(user: User): User {
        // A user without a userId is returned as is, with no database write.
        val userId = user.userId ?: return user
        // When the entity is not inserted, update the stored profile fields instead
        if (userDao.upsert(user.toProfileEntity(getCurrentUserId())) == -1L) {
            val cUserId = sessionStore.getProfile().userId
            // The gallery column holds a JSON string, so the list is serialized before the field
            // update.
            val gallery = gson.toJson(user.getGallery())
            userDao.updateProfile(userId, cUserId, user.name, user.avatar, gallery, user.instagramUrl, user.instagramPublic, user.getGender(), user.birthday, user.matchingTime)
        }
        // Re-reads the stored row so the caller gets what the database now holds, and falls back
        // to the given user when nothing is found.
        return getUserById(userId) ?: user
    }

    override fun getUsersByFilter(offset: Int, limit: Int, gender: Gender?): List<User> {
        // No gender means no filter.
        if (gender == null) return getUsers(offset, limit)
        return userDao.listUsers(getCurrentUserId(), offset, limit, gender).map { it.toUser() }
    }

    override fun getUsers(offset: Int, limit: Int): List<User> {
        return userDao.listUsersPage(getCurrentUserId(), offset, limit).map { it.toUser() }
    }

    override fun getAllUsers(): List<User> {
        return userDao.listByConversation(getCurrentUserId()).map { it.toUser() }
    }

    override fun deleteUser(user: User) {
        userDao.delete(user.toProfileEntity(getCurrentUserId()))
    }

    /**
     * Writes with insert just like cacheUser, but moves the call onto the IO dispatcher.
     */
    override suspend fun updateUser(user: User) {
        withContext(Dispatchers.IO) {
            logDebug(this, "UserStorageRepositoryImpl", "saveUser: $user")
            userDao.insert(user.toProfileEntity(getCurrentUserId()))
        }
    }
}
