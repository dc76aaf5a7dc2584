/*
 * Gson-mapped profile wrapper whose url getter appends the nested data's username to a fixed
 * profile base address.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InstagramProfile : Serializable {
        @SerializedName("data")
        private var data: InstagramProfileData? = null

        val url: String
                get() = "https://www.instagram.com/" + this.data?.username
}
