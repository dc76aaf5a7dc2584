package app.ui.history

import androidx.lifecycle.Observer
import app.subscription.buy.BuySubscriptionFragment
import app.premium.shared.flow.feature.PremiumFeature

class LikeListObserver(private val fragment: HistoryFragment) : Observer<String?> {
    override fun onChanged(ts: String?) {
        if (!ts.isNullOrBlank()) {
            BuySubscriptionFragment
                .newInstance(PremiumFeature.LIKE_LIST, null, ts)
                .show(fragment.childFragmentManager)
        }
    }
}
