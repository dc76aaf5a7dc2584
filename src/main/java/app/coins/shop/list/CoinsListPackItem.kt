/*
 * Holds one pack card's display data; the mutable selected flag drives its highlight and shimmer.
 */
package app.coins.shop.list

import com.video.chat.billing.model.CoinShopProduct

data class CoinsListPackItem(
        val product: CoinShopProduct,
        var selected: Boolean,
        val coinsAmount: Int,
        val accessoryText: String,
        val priceText: String,
        val labelColor: Int
)
