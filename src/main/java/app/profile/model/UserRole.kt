/*
 * Lists user roles, each carrying a string value and a matching Gson name; the class-level adapter
 * replaces Gson's default enum handling for JSON.
 */
package app.profile.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.video.chat.network.adapters.EnumByValueAdapter
import app.network.util.StringValue

@JsonAdapter(EnumByValueAdapter::class)
enum class UserRole(
        override val value: String
) : StringValue {
    @SerializedName("user") USER("user"),
    /**
     * The constant QUEEN is written and matched as "goddess" on the wire.
     */
    @SerializedName("goddess") QUEEN("goddess"),
    @SerializedName("artist") ARTIST("artist");

    companion object
}
