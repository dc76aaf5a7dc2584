/*
 * Serializable body carrying a single new password under the JSON key password.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UpdatePasswordModel(
    @SerializedName("password")
    private val password: String
) : Serializable
