/*
 * Gson body wrapping one non-null user id under the key "userId".
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName

data class UserId(
    @SerializedName("userId") val userId: String
)
