/*
 * Maps a user profile from JSON through Gson, keeping many nullable fields private and exposing
 * them through getters that fill in defaults. A photo on moderation wins over the approved avatar,
 * and absent flags, gender and role fall back to false, UNKNOWN and USER. toRequest copies a
 * chosen subset of these values into a social User.
 */
package app.profile.model

import app.health.model.Photo
import app.social.model.Gender
import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class Profile(
    @SerializedName("_id")
    var id: String,

    @SerializedName("humanReadableId")
    var humanReadableId: String?,

    @SerializedName("name")
    var name: String?,

    @SerializedName("avatar")
    private var _avatar: Photo?,

    @SerializedName("avatarOnModeration")
    private var _avatarOnModeration: Photo?,

    @SerializedName("gallery")
    var gallery: List<Photo>?,

    @SerializedName("instagramUrl")
    private var instagramUrl: String?,

    @SerializedName("instagramPublic")
    private var instagramPublic: Boolean,

    @SerializedName("gender")
    private val _gender: Gender?,

    @SerializedName("birthday")
    var birthday: Date?,

    @SerializedName("last_ip_country")
    var geo: String?,

    @SerializedName("likesCount")
    var likesCount: Int,

    @SerializedName("deleted")
    var deleted: Date?,

    @SerializedName("premium")
    private var premium: Boolean,

    @SerializedName("coins")
    var coins: Int,

    @SerializedName("paidChatUsers")
    var paidChatUsers: List<String>?,

    @SerializedName("likedUsers")
    var likedUsers: List<String>?,

    @SerializedName("created")
    var created: Date?,

    @SerializedName("rolesGroup")
    private val _role: UserRole?,

    @SerializedName("directPayout")
    private val _directPayout: Boolean?,

    @SerializedName("emailConfirmed")
    private val _confirmed: Boolean?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("muteCalls")
    private val _muteCalls: Boolean?,

    @SerializedName("muteMessages")
    private val _muteMessages: Boolean?,

    @SerializedName("nameOnModeration")
    val nameOnModeration: String?,

    @SerializedName("dateToDelete")
    val dateToDelete: Date? = null
): Serializable {
    // The avatar awaiting moderation takes precedence over the approved one
    val displayAvatar : Photo?
        get() = _avatarOnModeration ?: _avatar

    // When true, displayAvatar returns this pending photo rather than the approved one.
    fun hasAvatarOnModeration() = _avatarOnModeration != null

    val gender: Gender
        get() = _gender ?: Gender.UNKNOWN

    fun isPremium(): Boolean = premium

    fun isEmailConfirmed() = _confirmed ?: false

    fun isMuteCalls() = _muteCalls ?: false

    fun isMuteMessages() = _muteMessages ?: false

    // role and rolesGroup both read the same field; a profile without rolesGroup is treated as an
    // ordinary USER.
    val rolesGroup: UserRole
        get() = _role ?: UserRole.USER

    val role: UserRole
        get() = rolesGroup

    // userId and lastIpCountry are aliases of id and geo, so writing those vars changes what these
    // return.
    val userId: String
        get() = id

    val lastIpCountry: String?
        get() = geo

    // @JvmOverloads adds a Java overload taking only likesCount, in which case presenceDate is the
    // epoch, Date(0L), and becomes matchingTime. The likesCount argument shadows the property, so
    // the User carries the caller's count, not the stored one. The avatar follows displayAvatar's
    // order, gender and role get their defaults, blocked is always false, and fields such as
    // coins, email and deleted are not copied.
    @JvmOverloads
    fun toRequest(likesCount: Int, presenceDate: Date = Date(0L)) =
        User(
            id = id,
            humanReadableId = humanReadableId,
            name = name,
            avatar = _avatarOnModeration ?: _avatar,
            _gallery = gallery,
            instagramUrl = instagramUrl,
            instagramPublic = instagramPublic,
            _gender = gender,
            birthday = birthday,
            geo = geo,
            likesCount = likesCount,
            blocked = false,
            matchingTime = presenceDate,
            premium = isPremium(),
            _role = rolesGroup
        )
}
