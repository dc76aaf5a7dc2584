package app.chat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.health.model.Photo
import app.social.model.Gender
import app.social.model.UserEntity
import java.util.Date

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<UserEntity>)

    /**
     * Without a conflict strategy Room aborts, so an existing userId throws, unlike insertAll and
     * upsert.
     */
    @Insert
    fun insert(user: UserEntity)

    /**
     * The conversationId argument is matched against the profileId column.
     */
    @Query("SELECT * FROM users WHERE userId IN (SELECT conversationId FROM conversations WHERE profileId=:conversationId)")
    fun listByConversation(conversationId: String): List<UserEntity>

    /**
     * The modified column takes the created argument.
     */
    @Query(
        "UPDATE users SET userName=:name, gallery=:gallery, avatar=:avatar, instagramUrl=:instagramUrl, " +
                "instagramPublic=:instagramPublic, premium=:premium, gender=:gender, birthday=:birthday, modified=:created " +
                "WHERE userId=:userId"
    )
    fun updateProfile(
        userId: String,
        name: String,
        gallery: String,
        avatar: Photo,
        instagramUrl: String,
        instagramPublic: String,
        premium: Boolean,
        gender: Gender?,
        birthday: Date,
        created: Date
    )

    /**
     * When gender binds to a value above -1 it filters by it; otherwise every user matches. LIMIT
     * takes offset, then count.
     */
    @Query("SELECT * FROM users WHERE userId IN (SELECT conversationId FROM conversations WHERE profileId=:userId) AND CASE WHEN :gender > -1 THEN gender=:gender ELSE 1 END LIMIT :offset, :limit")
    fun listUsers(userId: String, offset: Int, limit: Int, gender: Gender): List<UserEntity>

    @Delete
    fun delete(user: UserEntity)

    /**
     * Returns the rowId of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(user: UserEntity): Long

    /**
     * Looks up by userId only; profileId is not part of the query.
     */
    @Query("SELECT * FROM users WHERE userId = :userId")
    fun findUser(userId: String, profileId: String): UserEntity?

    @Query("SELECT * FROM users WHERE userId IN (SELECT conversationId FROM conversations WHERE profileId=:userId) LIMIT :offset, :limit")
    fun listUsersPage(
        userId: String,
        offset: Int,
        limit: Int
    ): List<UserEntity>
}
