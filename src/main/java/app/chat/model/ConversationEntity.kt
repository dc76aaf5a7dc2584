/*
 * Room row for one conversation, keyed by the pair of user id and profile id, so each profile
 * holds at most one row per user. The other user and the last and last-read messages are flattened
 * into this row as embedded columns.
 */
package app.chat.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import app.social.model.UserEntity

@Entity(primaryKeys = ["user_id", "profile_id"])
data class ConversationEntity(

    @JvmField @ColumnInfo(name = "user_id") val userId: String,

    @JvmField @Embedded(prefix = "user_") val user: UserEntity,

    @JvmField @ColumnInfo(name = "profile_id") val profileId: String,

    @JvmField @Embedded(prefix = "last_") var lastMessage: InstantMessageEntity,

    @JvmField @Embedded(prefix = "last_read_") var lastReadMessage: InstantMessageEntity,

    @JvmField @ColumnInfo(name = "is_muted") val isMuted: Boolean,

    @JvmField @ColumnInfo(name = "is_favorite") val isFavorite: Boolean,

    )
