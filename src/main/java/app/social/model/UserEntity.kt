/*
 * Room row holding a User's fields under a profile id; toUser turns a row back into a User.
 */
package app.social.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import app.health.model.Photo
import app.profile.model.UserRole
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The key is the pair of profile and user id, so one user can have a row for each profile but only
 * one per profile.
 */
@Entity(primaryKeys = ["profile_id", "user_id"])
data class UserEntity(
    @ColumnInfo(name = "profile_id") val profileId: String,
    @ColumnInfo(name = "human_readable_id") val humanReadableId: String?,
    @ColumnInfo(name = "user_id") val userId: String,
    val name: String?,
    val avatar: Photo?,
    val gallery: List<Photo>?,
    @ColumnInfo(name = "instagram_url") var instagramUrl: String?,
    @ColumnInfo(name = "instagram_public") var instagramPublic: Boolean,
    val gender: Gender?,
    val birthday: Date?,
    @SerializedName("last_ip_country")
    var geo: String?,
    val blocked: Boolean,
    @ColumnInfo(name = "matching_time") val matchingTime: Date?,
    @SerializedName("likes_count")
    var likesCount: Int,
    var premium: Boolean,
    var role: UserRole
) {
    /**
     * Copies each column into the matching User field and drops profileId; a null gallery or
     * gender stays null here and User's getters default it.
     */
    fun toUser(): User {
        return User(
            id = userId,
            humanReadableId = humanReadableId,
            name = name,
            avatar = avatar,
            _gallery = gallery,
            instagramUrl = instagramUrl,
            instagramPublic = instagramPublic,
            _gender = gender,
            birthday = birthday,
            geo = geo,
            likesCount = likesCount,
            blocked = blocked,
            matchingTime = matchingTime,
            premium = premium,
            _role = role
        )
    }
}
