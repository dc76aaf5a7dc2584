/*
 * Holds an emoji code with its amount and available amount; the latter uses the snake_case key
 * amount_available.
 */
package app.chat.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Emoji(
    @SerializedName("code")
    val code: Int,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("amount_available")
    val amountAvailable: Int
) : Serializable
