/*
 * Gson-mapped carousel entry with a type and an image set; Gson fills images directly despite its
 * private setter.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CarouselItem(

        @SerializedName("type")
        var type: String?

) : Serializable {
        @SerializedName("images")
        var images: InstagramImages? = null
                private set
}
