package app.premium.features

import android.widget.TextView
import app.subscription.buy.BuySubscriptionViewModel

interface PremiumItemView {
    val promoInfo: BuySubscriptionViewModel.Plan?

    fun setLoading(isLoading: Boolean)
    /**
     * Both views are nullable, so callers must null-check them.
     */
    val countryView: TextView?
    val countdownView: TextView?
    val isExpanded: Boolean
}
