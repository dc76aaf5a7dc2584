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
     * Like insertAll, an existing row of the same profileId and userId is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserEntity)

    /**
     * The blocked users stored for this account.
     */
    @Query("SELECT * FROM UserEntity WHERE blocked = 1 AND profile_id == :profileId")
    fun listByConversation(profileId: String): List<UserEntity>

    /**
     * gallery is bound as given, already in its stored JSON form.
     */
    @Query(
        "UPDATE UserEntity SET name = :name, avatar = :avatar, gallery = :gallery, instagram_url = :instagramUrl, " +
                "instagram_public = :instagramPublic, gender = :gender, birthday = :birthday, matching_time = :matchingTime " +
                "WHERE user_id = :userId AND profile_id = :profileId"
    )
    fun updateProfile(
        userId: String,
        profileId: String,
        name: String?,
        avatar: Photo?,
        gallery: String,
        instagramUrl: String?,
        instagramPublic: Boolean,
        gender: Gender?,
        birthday: Date?,
        matchingTime: Date?
    )

    /**
     * Unblocked users of the given gender, the support user left out, latest match first.
     */
    @Query("SELECT * from UserEntity WHERE profile_id == :profileId AND gender = :gender AND blocked = 0 AND user_id != 'support' ORDER BY matching_time DESC LIMIT :limit OFFSET :offset")
    fun listUsers(profileId: String, offset: Int, limit: Int, gender: Gender): List<UserEntity>

    @Delete
    fun delete(user: UserEntity)

    /**
     * An existing row is kept and -1 returned; otherwise the rowId of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun upsert(user: UserEntity): Long

    @Query("SELECT * FROM UserEntity WHERE user_id == :userId AND profile_id == :profileId")
    fun findUser(profileId: String, userId: String): UserEntity?

    @Query("SELECT * from UserEntity WHERE profile_id == :profileId  AND blocked = 0  AND user_id != 'support' ORDER BY matching_time DESC LIMIT :limit OFFSET :offset")
    fun listUsersPage(
        profileId: String,
        offset: Int,
        limit: Int
    ): List<UserEntity>
}
