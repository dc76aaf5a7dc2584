package app.social.model

import app.health.model.Photo
import app.profile.model.UserRole
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * JSON names differ from User here, for example "likes_count" rather than "likesCount".
 */
data class UserEntity(
    val profileId: String,
    val humanReadableId: String?,
    val userId: String,
    val name: String?,
    val avatar: Photo?,
    val gallery: List<Photo>?,
    var instagramUrl: String?,
    var instagramPublic: Boolean,
    val gender: Gender?,
    val birthday: Date?,
    @SerializedName("last_ip_country")
    var geo: String?,
    val blocked: Boolean,
    val matchingTime: Date?,
    @SerializedName("likes_count")
    var likesCount: Int,
    var premium: Boolean,
    var role: UserRole
) {
    /**
     * userId becomes User.id and profileId is dropped; a null gallery passes through, and
     * getGallery turns it into an empty list.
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
