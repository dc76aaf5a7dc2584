/*
 * Names the two product kinds; Gson reads and writes them as "inapp" and "subscription".
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName

enum class ProductType(val value: String) {
    @SerializedName("inapp") INAPP("inapp"),
    @SerializedName("subscription") SUBSCRIPTION("subscription")
}
