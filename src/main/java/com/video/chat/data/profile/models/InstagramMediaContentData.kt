/*
 * Gson-mapped media item with id, type, an optional image set and a carousel list. The corousel
 * getter returns the private carousel field, which stays null when "carousel_media" is missing.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InstagramMediaContentData(

        @SerializedName("id")
        var id: String?,

        @SerializedName("type")
        var type: String?

) : Serializable {
    @SerializedName("carousel_media")
    private var carousel: List<CarouselItem>? = null

    @SerializedName("images")
    var image: InstagramImages? = null
        private set

    val corousel: List<CarouselItem>?
        get() = carousel
}
