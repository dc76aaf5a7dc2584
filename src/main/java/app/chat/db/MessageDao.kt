package app.chat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat.model.InstantMessageEntity
import app.chat.model2.MessageType
import java.util.Date

@Dao
interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(message: InstantMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(message: InstantMessageEntity): Long

    /**
     * profileId is the signed-in account, userId the other user of the conversation.
     */
    @Query("DELETE FROM InstantMessageEntity WHERE profile_id = :profileId AND user_id = :userId")
    fun deleteAll(profileId: String, userId: String)

    /**
     * Newest first, at most limit messages.
     */
    @Query(
        "SELECT * FROM InstantMessageEntity WHERE profile_id = :profileId AND user_id = :userId ORDER BY time DESC LIMIT :limit"
    )
    fun listPage(profileId: String, userId: String, limit: Int): List<InstantMessageEntity>

    /**
     * Only messages without an emoji code strictly older than since, newest first; passing the
     * oldest loaded time pages backwards.
     */
    @Query(
        "SELECT * FROM InstantMessageEntity WHERE profile_id = :profileId AND user_id = :userId AND emoji_code = 0 AND time < :since ORDER BY time DESC LIMIT :limit"
    )
    fun listSince(
        profileId: String,
        userId: String,
        since: Date,
        limit: Int
    ): List<InstantMessageEntity>

    /**
     * Counts the messages of the given type written by the other user.
     */
    @Query("SELECT COUNT(*) FROM InstantMessageEntity WHERE profile_id = :profileId AND user_id = :userId AND author_id = :userId AND type = :type")
    fun countAll(profileId: String, userId: String, type: MessageType): Int

    /**
     * Counts the messages of the given type written by the signed-in account itself.
     */
    @Query("SELECT COUNT(*) FROM InstantMessageEntity WHERE profile_id = :profileId AND user_id = :userId AND author_id = :profileId AND type = :messageType")
    fun countByType(profileId: String, userId: String, messageType: MessageType): Int


    /**
     * Looks the id up across all of this account's conversations, not just one.
     */
    @Query("SELECT * from InstantMessageEntity WHERE profile_id = :profileId AND id = :messageId")
    fun listAfter(profileId: String, messageId: Long): List<InstantMessageEntity>

    @Delete
    fun delete(message: InstantMessageEntity)
}
