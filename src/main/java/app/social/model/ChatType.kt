/*
 * Chat kinds, which Gson reads and writes as the lowercase names random and private.
 */
package app.social.model

import com.google.gson.annotations.SerializedName

enum class ChatType {
    @SerializedName("random")
    RANDOM,
    @SerializedName("private")
    PRIVATE,
}
