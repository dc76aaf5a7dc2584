/*
 * Gson-mapped set of three image variants. Each variant stays null unless its JSON key is present.
 * The setters are private, so only deserialization fills them.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstagramImages : Serializable {
    @SerializedName("low_resolution")
    var lowResolution: InstagramImage? = null
            private set

    @SerializedName("standard_resolution")
    var standardResolution: InstagramImage? = null
            private set

    @SerializedName("thumbnail")
    var thumbnail: InstagramImage? = null
            private set
}
