/*
 * Gson-mapped notification payload whose nullable sound and vibrate flags are exposed as plain
 * booleans.
 */
package app.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ShowNotification(
    @SerializedName("title")
    var title: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("sound")
    var _sound: Boolean? = null,

    @SerializedName("vibrate")
    var _vibrate: Boolean? = null,

    @SerializedName("analytics_event")
    var analytics_event: String? = null,

    ) : Serializable {

    /**
     * True only when the JSON sets sound to true; a missing or null sound gives false.
     */
    val isSound: Boolean
        get() = _sound ?: false

    /**
     * Same rule as isSound, applied to the vibrate flag.
     */
    val isVibrate: Boolean
        get() = _vibrate ?: false

}
