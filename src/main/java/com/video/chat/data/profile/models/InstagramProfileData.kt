/*
 * Gson-mapped profile id and username, read from the "data" object that InstagramProfile holds.
 */
package com.video.chat.data.profile.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InstagramProfileData(
        @SerializedName("id") val id: String,
        @SerializedName("username") val username: String) : Serializable
