/*
 * Pushes new SubscriptionPrices into the purchase screen's plan items. It stores the prices on the
 * fragment's ui, writes each plan's price with a text size based on its length, and adds a
 * per-month line for the multi-month plans. It then reselects the plan of the expanded item.
 */
package app.subscription.buy

import androidx.lifecycle.Observer
import com.videochat.olivelite.R
import kotlin.math.max

internal class PricesObserver<T>(private val viewModel: BuySubscriptionFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // The observer must be attached to a source that emits SubscriptionPrices.
        val prices = value as BuySubscriptionViewModel.SubscriptionPrices

        val ui = viewModel.ui
        ui.priceInfo = prices

        ui.planItems.forEach { item ->
            when (item.promoInfo) {
                // MONTH_1 gets only its price, and its countdownView is left as it was.
                BuySubscriptionViewModel.Plan.MONTH_1 -> {
                    item.countryView.text = prices.month1.formatPrice()
                    item.countryView.textSize =
                        ui.textSizeForLength(prices.month1.formatPrice())
                }
                BuySubscriptionViewModel.Plan.MONTH_3 -> {
                    item.countryView.text = prices.month3.formatPrice()
                    item.countryView.textSize =
                        ui.textSizeForLength(prices.month3.formatPrice())

                    // The per-month line is the three-month price divided by 3; for example, 30 is
                    // shown as 10 per month.
                    item.countdownView.text = item.countdownView.context.getString(
                        R.string.subscription_plan_per_month,
                        prices.month3.formatPriceDividedBy(3)
                    )
                    // The line is 1.5 smaller than the main price size but never below 8. For
                    // example, a size of 14 gives 12.5, and a size of 9 gives 8 instead of 7.5.
                    item.countdownView.textSize = max(
                        ui.textSizeForLength(prices.month3.formatPrice()) - 1.5f, 8f
                    )
                }
                BuySubscriptionViewModel.Plan.YEAR_1 -> {
                    item.countryView.text = prices.month12.formatPrice()
                    item.countryView.textSize =
                        ui.textSizeForLength(prices.month12.formatPrice())

                    // Same as the three-month case, but the yearly price is divided by 12.
                    item.countdownView.text = item.countdownView.context.getString(
                        R.string.subscription_plan_per_month,
                        prices.month12.formatPriceDividedBy(12)
                    )
                    item.countdownView.textSize = max(
                        ui.textSizeForLength(prices.month12.formatPrice()) - 1.5f, 8f
                    )
                }
                else -> {}
            }
        }

        // update selection
        val expandedItem = ui.planItems.find { it.isExpanded }
        // The first expanded item decides. With none expanded, or a null plan on it, MONTH_1 is
        // selected, which matches the view model's default.
        val selectedPlan = expandedItem?.promoInfo ?: BuySubscriptionViewModel.Plan.MONTH_1
        ui.updateSelectedProduct(selectedPlan)
    }

}
