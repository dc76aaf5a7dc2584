/*
 * Gson request body carrying a non-null user id and a gender filter string.
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName

data class RequestBodyMatchingFilters(
    @SerializedName("userId") val userId: String,
    @SerializedName( "filterGender")  val filterGender : String
)
