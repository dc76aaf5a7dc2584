/*
 * Wraps a registration check reply; isRegistered reads false when the JSON field is missing or
 * null.
 */
package app.profile.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckRegisterResponse(
    @SerializedName("isRegistered")
    private var _registered: Boolean? = null
) : Serializable {

    val isRegistered: Boolean
        get() = _registered ?: false
}
