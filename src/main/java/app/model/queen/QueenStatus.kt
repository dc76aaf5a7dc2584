/*
 * Lists three status values; each constant keeps the same string as both its value and its
 * SerializedName.
 */
package app.model.queen

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter

/**
 * JSON conversion goes through EnumByValueAdapter instead of Gson's default enum handling.
 */
@JsonAdapter(EnumByValueAdapter::class)
enum class QueenStatus(override val value: String) : StringValue {

    @SerializedName("offline")
    OFFLINE("offline"),

    @SerializedName("online")
    ONLINE("online"),

    @SerializedName("inacall")
    INACALL("inacall");

    companion object

}
