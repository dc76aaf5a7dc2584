/*
 * Three goddess matching modes. Each one carries its JSON string in value, through StringValue.
 * Gson reads and writes them through EnumByValueAdapter, and the SerializedName annotations give
 * the same strings.
 */
package app.settings2

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class GoddessMatchingMode(override val value: String) : StringValue {
    @SerializedName("immediate")
    IMMEDIATE("immediate"),

    @SerializedName("next")
    NEXT("next"),

    @SerializedName("acceptDecline")
    ACCEPT_DECLINE("acceptDecline");

    companion object
}
