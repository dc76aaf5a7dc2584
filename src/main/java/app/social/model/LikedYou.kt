/*
 * Pairs a user with a date, both nullable; it and User are Java Serializable.
 */
package app.social.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class LikedYou(
    @SerializedName("user") val user: User?,
    @SerializedName("date") val date: Date?,
) : Serializable
