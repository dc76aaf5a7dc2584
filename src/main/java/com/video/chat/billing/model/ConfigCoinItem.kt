/*
 * Gson-mapped coin pack entry from the shop config: product id, coin amount, display texts and a
 * default-selection flag, each with an empty, zero or false default.
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ConfigCoinItem(
  @SerializedName("productId") val productId: String = "",
  @SerializedName("coinsAmount") val coinsAmount: Int = 0,
  @SerializedName("priceText") val priceText: String = "",
  @SerializedName("accessoryText") val accessoryText: String = "",
  @SerializedName("isSelectedByDefault") val isSelectedByDefault: Boolean = false
) : Serializable
