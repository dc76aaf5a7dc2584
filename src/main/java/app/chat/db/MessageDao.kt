package app.chat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.chat.model.InstantMessageEntity
import app.chat.model2.MessageType
import java.util.Date

@Dao
interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: InstantMessageEntity): Long

    @Update
    fun update(message: InstantMessageEntity): Long

    /**
     * userId matches the profileId column and profileId matches the conversationId column.
     */
    @Query("DELETE FROM messages WHERE profileId=:userId AND conversationId=:profileId")
    fun deleteAll(userId: String, profileId: String)

    /**
     * Newest first, at most limit messages.
     */
    @Query(
        "SELECT * FROM messages WHERE profileId=:userId AND conversationId=:profileId ORDER BY messageTime DESC LIMIT :limit"
    )
    fun listPage(userId: String, profileId: String, limit: Int): List<InstantMessageEntity>

    /**
     * Only messages strictly older than since, newest first; passing the oldest loaded time pages
     * backwards.
     */
    @Query(
        "SELECT * FROM messages WHERE profileId=:userId AND conversationId=:profileId AND messageTime<:since ORDER BY messageTime DESC LIMIT :limit"
    )
    fun listSince(
        userId: String,
        profileId: String,
        since: Date,
        limit: Int
    ): List<InstantMessageEntity>

    /**
     * Counts every message in the conversation whatever its type.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE profileId=:userId AND conversationId=:profileId")
    fun countAll(userId: String, profileId: String, type: MessageType): Int

    @Query("SELECT COUNT(*) FROM messages WHERE profileId=:userId AND conversationId=:profileId AND messageType=:messageType")
    fun countByType(userId: String, profileId: String, messageType: MessageType): Int


    /**
     * Compares row ids across all of this user's conversations, not just one.
     */
    @Query("SELECT * FROM messages WHERE profileId=:userId AND id>:messageId")
    fun listAfter(userId: String, messageId: Long): List<InstantMessageEntity>

    @Delete
    fun delete(message: InstantMessageEntity)
}
