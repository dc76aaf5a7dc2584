/*
 * Wraps the JSON "urls" array; medias exposes the private list and is null when the key is absent.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstagramMediaContent : Serializable {
        @SerializedName("urls")
        private var data: List<String>? = null

        val medias: List<String>?
                get() = data
}
