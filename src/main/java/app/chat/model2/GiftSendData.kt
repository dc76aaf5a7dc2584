/*
 * Pairs a non-null gift id with a non-null receiver id, serialized as giftId and receiverId.
 */
package app.chat.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftSendData(
    @SerializedName("giftId")
    val giftId: String,
    @SerializedName("receiverId")
    val receiverId: String
) : Serializable
