package app.social.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Для получения краткой информации о presence юзера
 *
 * @property userId id юзера
 * @property userGroup группа в которой состоит юзер
 */
data class UserPresenceRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("userGroup")
    val userGroup: String
) : Serializable
