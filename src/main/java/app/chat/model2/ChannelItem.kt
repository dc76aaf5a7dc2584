/*
 * Models a channel feed entry as a closed set of two kinds, a gift signal or a text message, so a
 * `when` over ChannelItem covers every case without an else branch.
 */
package app.chat.model2

import app.social.model.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

sealed class ChannelItem {

    data class ChannelGift(val giftData: GiftSignal): ChannelItem()

    data class ChannelMessage(
        @SerializedName("channelId")
        val channelId: String?,
        @SerializedName("author")
        val author: User?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("message")
        val message: String,
        @SerializedName("translatedMessage")
        private val _translatedMessage: String?,
        @SerializedName("time")
        val time: Date
    ): ChannelItem(), Serializable {

        /**
         * Exposes the translation as non-null, giving an empty string when none was set.
         */
        val translatedMessage: String
            get() = _translatedMessage ?: ""

    }

}
