/*
 * Lists the push kinds read from a push's pushType field. Each constant carries a string value
 * identical to its name, and the same string as its serialized name.
 */
package app.chat.model

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

/**
 * This annotation makes Gson use EnumByValueAdapter for this type instead of its built-in enum
 * handling. The SerializedName strings therefore apply only if that adapter reads them, so keep
 * each one equal to value.
 */
@JsonAdapter(EnumByValueAdapter::class)
enum class PushType(override val value: String) : StringValue {

    /**
     * When adding a constant, give it the same string for its name, its value and its
     * SerializedName.
     */
    @SerializedName("UNKNOWN")
    UNKNOWN("UNKNOWN"),

    @SerializedName("CHAT_MESSAGE")
    CHAT_MESSAGE("CHAT_MESSAGE"),

    @SerializedName("AVATAR_APPROVE")
    AVATAR_APPROVE("AVATAR_APPROVE"),

    @SerializedName("AVATAR_DECLINE")
    AVATAR_DECLINE("AVATAR_DECLINE"),

    @SerializedName("UNBAN_MATCHING")
    UNBAN_MATCHING("UNBAN_MATCHING"),

    @SerializedName("VIDEO_CALL")
    VIDEO_CALL("VIDEO_CALL"),

    @SerializedName("VIDEO_CALL_END")
    VIDEO_CALL_END("VIDEO_CALL_END"),

    @SerializedName("PORN_DETECTED")
    PORN_DETECTED("PORN_DETECTED"),

    @SerializedName("NAME_APPROVE")
    NAME_APPROVE("NAME_APPROVE"),

    @SerializedName("NAME_DECLINE")
    NAME_DECLINE("NAME_DECLINE"),

    @SerializedName("CHAT_GIFT")
    CHAT_GIFT("CHAT_GIFT"),

    @SerializedName("NOTIFICATION")
    NOTIFICATION("NOTIFICATION"),
    ;

    /**
     * The empty companion lets other code declare extensions that are called as
     * PushType.something.
     */
    companion object {}
}
