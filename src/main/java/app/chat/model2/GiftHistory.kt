/*
 * Records one gift transfer between sender and receiver ids, with the gift and a numeric
 * timestamp; every field is mutable, all but the timestamp nullable.
 */
package app.chat.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GiftHistory(
    @SerializedName("_id")
    var _id: String?,
    @SerializedName("gift")
    var gift: Gift?,
    @SerializedName("senderId")
    var senderId: String?,
    @SerializedName("receiverId")
    var receiverId: String?,
    @SerializedName("timestamp")
    var timestamp: Long
) : Serializable
