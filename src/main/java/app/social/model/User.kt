/*
 * User profile read from JSON. Gallery, gender and role are private nullable fields behind getters
 * that return an empty list, UNKNOWN or USER when they are null, so callers never see null for
 * these.
 */
package app.social.model

import app.health.model.Photo
import app.profile.model.UserRole
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class User(
    @SerializedName("_id") val id: String?,
    @SerializedName("humanReadableId") val humanReadableId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("avatar") val avatar: Photo?,
    @SerializedName("gallery") private val _gallery: List<Photo>?,
    @SerializedName("instagramUrl") val instagramUrl: String?,
    @SerializedName("instagramPublic") val instagramPublic: Boolean,
    @SerializedName("gender") private val _gender: Gender?,
    @SerializedName("birthday") val birthday: Date?,
    @SerializedName("last_ip_country") val geo: String?,
    @SerializedName("likesCount") var likesCount: Int,
    @SerializedName("blocked") var blocked: Boolean,
    @SerializedName("matching_time") var matchingTime: Date?,
    @SerializedName("premium") val premium: Boolean,
    @SerializedName("rolesGroup") private val _role: UserRole?
) : Serializable {

    // User known only by its id; dates start at the epoch.
    constructor(id: String) : this(
        id, null, null, null, emptyList(), null, false, null, Date(0L), null, 0, false, Date(0L), false, null
    )

    fun getGallery(): List<Photo> = _gallery ?: emptyList()

    fun isBlocked() = blocked

    fun getGender(): Gender = _gender ?: Gender.UNKNOWN
    /**
     * Same value as getGender; the JvmName keeps this property's Java getter from clashing with
     * that function.
     */
    val gender: Gender @JvmName("gender") get() = getGender()

    /**
     * A missing rolesGroup means the plain USER role.
     */
    fun getRole(): UserRole = _role ?: UserRole.USER

    /**
     * True only for the exact id support; a null id gives false.
     */
    val isSupport: Boolean
        get() = id == "support"

    // Callers read the avatar under this name.
    val photo: Photo? get() = avatar

    // Callers read the id under this name.
    val userId: String?
        get() = id
}
