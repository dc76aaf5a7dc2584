/*
 * Gender values, each holding its lowercase wire string as value; User turns a missing gender into
 * UNKNOWN.
 */
package app.social.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter
import app.network.util.StringValue

/**
 * Gson hands this type to EnumByValueAdapter rather than to its default enum handling.
 */
@JsonAdapter(EnumByValueAdapter::class)
enum class Gender(override val value: String) : StringValue {

    @SerializedName("unknown")
    UNKNOWN("unknown"),
    @SerializedName("male")
    MALE("male"),
    @SerializedName("female")
    FEMALE("female");

    companion object
}
