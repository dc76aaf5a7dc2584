/*
 * Gson-mapped shop configuration with a title and its coin packs; absent fields fall back to empty
 * values.
 */
package com.video.chat.billing.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CoinShopConfig(
    @SerializedName("title") val title: String = "",
    @SerializedName("coinPacks") val coinPacks: List<ConfigCoinItem> = emptyList()
) : Serializable
