/*
 * Shows each non-null balance from the view model in the coins label as decimal text.
 */
package app.buycoins.ui

import androidx.lifecycle.Observer

class CoinsObserver(private val fragment: BuyCoinsFragment) : Observer<Int>{
    override fun onChanged(t: Int?) {
        t?.let { fragment.ui.coinsAmount.text = it.toString() }
    }
}
