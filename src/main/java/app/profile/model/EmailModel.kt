/*
 * Serializable body carrying a single email string under the JSON key email.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EmailModel(
    @SerializedName("email")
    private val email: String
) : Serializable
