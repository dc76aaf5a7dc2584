package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One size of an Instagram picture in the media JSON. */
class InstagramImage(@SerializedName("url") val url: String?) : Serializable
