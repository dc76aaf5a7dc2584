/*
 * Contract for a premium card view: callers toggle loading and read its optional plan, two text
 * views and expansion flag.
 */
package app.premium.features

import android.widget.TextView
import app.subscription.buy.BuySubscriptionViewModel

interface PremiumItemView {
    val promoInfo: BuySubscriptionViewModel.Plan?

    fun setLoading(isLoading: Boolean)
    /**
     * The card's price text views.
     */
    val countryView: TextView
    val countdownView: TextView
    val isExpanded: Boolean
}
