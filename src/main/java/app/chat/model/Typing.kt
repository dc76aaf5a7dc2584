/*
 * Holds a private, nullable user_id that Gson maps; it defaults to null.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Typing (
    @SerializedName("user_id") private var userId: String? = null
    ) : Serializable
