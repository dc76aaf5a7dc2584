/*
 * Opens the buy-coins screen, tagged with a fixed source string, whenever the observed LiveData
 * emits a non-null Queen; the Queen's fields are not read.
 */
package app.queens.dashboard2

import app.buycoins.ui.BuyCoinsFragment
import app.model.queen.Queen

class PriceAlertObserver(private val fragment: QueensDashboardFragment) :
    androidx.lifecycle.Observer<Queen> {
    override fun onChanged(it: Queen?) {
        it?.let {
            BuyCoinsFragment.newInstance("queen_call_price_alert")
                .showSafely(fragment.childFragmentManager)
        }
    }
}
