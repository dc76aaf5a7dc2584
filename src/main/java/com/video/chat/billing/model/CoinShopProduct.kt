/*
 * Lists each store product with its store id, product type and cost, plus two constants for
 * gender-filtered matching.
 */
package com.video.chat.billing.model

/**
 * Each entry is either a SUBSCRIPTION or a one-off INAPP product; cost is a Float kept beside the
 * id, so 4.99f is a binary approximation.
 */
enum class CoinShopProduct(val id: String, val type: ProductType, val cost: Float) {

    SUBSCRIPTION_YEARLY("olive_1year_lite", ProductType.SUBSCRIPTION, 119.99f),
    SUBSCRIPTION_WEAKLY_NO_TRIAL("olive_weekly_lite",ProductType.SUBSCRIPTION, 19.99f),

    SUBSCRIPTION_MONTH_3("olive_3_months_lite",ProductType.SUBSCRIPTION, 75.99f),
    SUBSCRIPTION_MONTH_1("olive_lite_1mo",ProductType.SUBSCRIPTION, 14.99f),
    SUBSCRIPTION_LITE_MONTH_3("olive_lite_3mo",ProductType.SUBSCRIPTION, 34.99f),

    COIN_PACK_300("300_coins_lite", ProductType.INAPP, 4.99f),
    COIN_PACK_1200("1200_coins_lite", ProductType.INAPP, 15.99f),
    COIN_PACK_2500("2500_coins_lite", ProductType.INAPP, 29.99f),
    COIN_PACK_7000("7000_coins_lite", ProductType.INAPP, 69.99f),
    COIN_PACK_15000("15000_coins_lite", ProductType.INAPP, 124.99f),

    RETURN_CHAT("return_chat_lite", ProductType.INAPP, 10.99f),

    /**
     * This entry costs 4.99 like COIN_PACK_300; the semicolon ends the entries before the
     * companion object.
     */
    COIN_PACK_400_ONE_TIME("400_coins_lite", ProductType.INAPP, 4.99f);

    companion object {
        /**
         * The premium constant (8) is 2 lower than the standard one (10).
         */
        const val MATCHING_BY_GENDER_COST = 10
        const val MATCHING_BY_GENDER_PREMIUM_COST = 8
    }
}
