/*
 * Holds the liked flag read from JSON, false by default.
 */
package app.social.model

import com.google.gson.annotations.SerializedName

data class LikeStatus(@SerializedName("liked") val liked: Boolean = false)
