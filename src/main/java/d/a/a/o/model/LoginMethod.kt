/*
 * Login methods, each carrying a string value exposed through StringValue.
 */
package d.a.a.o.model

import app.network.util.StringValue
import com.google.gson.annotations.JsonAdapter
import com.video.chat.network.adapters.EnumByValueAdapter

@JsonAdapter(EnumByValueAdapter::class)
enum class LoginMethod(override val value: String) : StringValue{
    FB("fb"),
    /**
     * EMAIL's value is "ownemail", not the constant's name.
     */
    EMAIL("ownemail"),
    PHONE_SMS("phone"),
    SNAP("snapchat"),
    GOOGLE("google");
}
