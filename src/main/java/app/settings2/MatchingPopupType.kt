/*
 * Three matching popup kinds: none, photo and emailVerification. Each exposes its JSON string as
 * value, through StringValue. Gson maps them through EnumByValueAdapter, and the SerializedName
 * annotations repeat those strings.
 */
package app.settings2

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class MatchingPopupType(override val value: String): StringValue {
    @SerializedName("none")
    NONE("none"),
    @SerializedName("photo")
    PHOTO("photo"),
    @SerializedName("emailVerification")
    EMAIL_VERIFICATION("emailVerification")
}
