package app.matching.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MatchedUserEvent(
    @SerializedName("id") val id: Long?,
    @SerializedName("channelId") val channelId: String?,
    @SerializedName("profileId") val profileId: String?,
    @SerializedName("profileName") val profileName: String?,
    @SerializedName("userId") val userId: String?,
    @SerializedName("type") val type: String?
) : Serializable {

    enum class EventType(val eventName: String) {
        Like("like"),
        Gift("gift"),
        EmojiClap("emoji_clap"),
        EmojiCool("emoji_cool"),
        EmojiLol("emoji_lol"),
        EmojiLove("emoji_love"),
        EmojiWhat("emoji_what");
    }
}
