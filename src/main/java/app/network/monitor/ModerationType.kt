/*
 * Lists the moderation kinds, and each one carries the string value the annotated adapter
 * serializes it with.
 */
package app.network.monitor

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class ModerationType(override val value: String): StringValue {
    UNKNOWN(""),
    AVATAR("avatar_moderation"),
    NAME("name_moderation");

    companion object
}
