/*
 * Room access to ConversationEntity rows, each keyed by a profile_id and user_id pair, where every
 * read also returns an unread_message_count computed in SQL. That count comes from a subquery over
 * the InstantMessageEntity rows of the same pair whose time is later than the conversation's
 * last_read_time. The paged queries use LIMIT and OFFSET, put the newest last_time first and leave
 * out rows with user_blocked set.
 */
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
     * A row with the same primary key is replaced instead of failing; the returned value is the
     * new rowId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(conversation: ConversationEntity): Long

    /**
     * Matches exactly one pair; null comes back when no row has both ids.
     */
    @Query("SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.user_id == :userId AND ConversationEntity.profile_id == :profileId")
    fun find(profileId: String, userId: String): ConversationWithUnreadMessages?

    @Query(
        "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.profile_id == :userId AND ConversationEntity.user_blocked = 0 GROUP BY ConversationEntity.user_id ORDER BY ConversationEntity.last_time DESC LIMIT :limit OFFSET :offset"
    )
    /**
     * The userId argument is compared with the profile_id column, not user_id. GROUP BY user_id
     * keeps one row per other user; offset 20 with limit 20 returns rows 21 to 40.
     */
    fun listPage(userId: String, offset: Int, limit: Int): List<ConversationWithUnreadMessages>

    @Query(
        "SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.profile_id == :userId AND ConversationEntity.user_gender == :gender AND ConversationEntity.user_blocked == 0 AND ConversationEntity.user_id != \"support\" GROUP BY ConversationEntity.user_id ORDER BY ConversationEntity.last_time DESC LIMIT :limit OFFSET :offset"
    )
    /**
     * Pages the same way as listPage, but also keeps only one user_gender and drops the row whose
     * user_id is support.
     */
    fun listPageFiltered(
        userId: String,
        offset: Int,
        limit: Int,
        gender: Gender
    ): List<ConversationWithUnreadMessages>

    /**
     * Only conversations whose last message is not the last read one; applies no ordering.
     */
    @Query("SELECT ConversationEntity.*, (SELECT COUNT(*) FROM InstantMessageEntity WHERE InstantMessageEntity.user_id == ConversationEntity.user_id AND InstantMessageEntity.profile_id == ConversationEntity.profile_id AND InstantMessageEntity.time > ConversationEntity.last_read_time ) AS unread_message_count FROM ConversationEntity WHERE ConversationEntity.profile_id == :userId AND ConversationEntity.last_read_id != ConversationEntity.last_id AND ConversationEntity.user_blocked = 0")
    fun listForUser(userId: String): List<ConversationWithUnreadMessages>

    /**
     * Room finds the row to remove by the entity's primary key.
     */
    @Delete
    fun delete(conversation: ConversationEntity)
}
