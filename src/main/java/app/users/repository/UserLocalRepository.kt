/*
 * Declares local storage for User objects: caching, lookup by id, paged reads with an optional
 * Gender filter, deletion and updates, where some calls suspend and others block.
 */
package app.users.repository

import app.social.model.Gender
import app.social.model.User

interface UserLocalRepository {
    fun cacheUsers(users: List<User>)
    suspend fun getUserById(userId: String): User?
    fun cacheUser(user: User)
    suspend fun saveUser(user: User): User
    fun getUsersByFilter(offset: Int, limit: Int, filter: Gender?): List<User>
    fun getUsers(offset: Int, limit: Int): List<User>
    fun getAllUsers(): List<User>
    fun deleteUser(user: User)
    suspend fun updateUser(user: User)
}
