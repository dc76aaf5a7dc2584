/*
 * Gson-parsed record pairing a nullable user with an integer price and nullable status.
 */
package app.model.queen

import app.social.model.User
import com.google.gson.annotations.SerializedName

data class Queen(
    @SerializedName("user")
    val user: User?,
    @SerializedName("price")
    val price: Int,
    @SerializedName("status")
    val status: QueenStatus?
)
