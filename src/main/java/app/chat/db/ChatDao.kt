package app.chat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.chat.model.ConversationEntity
import app.chat.model.ConversationWithUnreadMessages
import app.social.model.Gender

@Dao
interface ChatDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one; the result is the new rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(conversation: ConversationEntity): Long

    @Query("SELECT * FROM conversations WHERE conversationId=:userId AND profileId=:profileId")
    fun find(userId: String, profileId: String): ConversationWithUnreadMessages?

    @Query(
        "SELECT * FROM conversations WHERE lastMessage IS NOT NULL AND profileId= :userId ORDER BY lastMessageSent DESC LIMIT :offset, :limit"
    )
    fun listPage(userId: String, offset: Int, limit: Int): List<ConversationWithUnreadMessages>

    @Query(
        "SELECT * FROM conversations WHERE lastMessage IS NOT NULL AND profileId=:userId AND conversationId IN (SELECT :userId FROM users WHERE gender= -1 OR gender=:gender) ORDER BY lastMessageSent DESC LIMIT :offset, :limit"
    )
    fun listPageFiltered(
        userId: String,
        offset: Int,
        limit: Int,
        gender: Gender
    ): List<ConversationWithUnreadMessages>

    /**
     * Includes conversations with no lastMessage and applies no ordering.
     */
    @Query("SELECT * FROM conversations WHERE profileId=:userId")
    fun listForUser(userId: String): List<ConversationWithUnreadMessages>

    @Delete
    fun delete(conversation: ConversationEntity)
}
