/*
 * Rating payload whose fields Gson maps to the keys user, score, tags and coins.
 */
package app.call.rating2

import com.google.gson.annotations.SerializedName

data class RateConversation(

	@SerializedName("user")
	val user: String,

	@SerializedName("score")
	val score: Int,

	@SerializedName("tags")
	val tags: List<String>?,

	@SerializedName("coins")
	val coins: Int
)
