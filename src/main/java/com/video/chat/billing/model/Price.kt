/*
 * Holds a currency label and a numeric price and formats them as the currency, a space and the
 * amount rounded half-up to two decimals.
 */
package com.video.chat.billing.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

data class Price(
    val currency: String,
    val price: Double,
) {

    fun formatPrice(): String {
        // Pattern "0" with English symbols gives a dot separator and no grouping, and it drops
        // trailing zeros: 5.0 prints as 5 and 4.50 as 4.5.
        val formatter = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
            maximumFractionDigits = 20
        }

        // BigDecimal(Double) keeps the exact binary value, so 2.675, stored as 2.67499..., rounds
        // to 2.67.
        return "$currency ${
            formatter.format(
                BigDecimal(price)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            )
        }"
    }

    fun formatPriceDividedBy(divideBy: Int): String {
        val formatter = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
            maximumFractionDigits = 20
        }

        return "$currency ${
            formatter.format(
                BigDecimal(price / divideBy)
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            )
        }"
    }
}
