/*
 * Replaces the adapter's items with each non-null list from the view model and redraws the whole
 * list. A null list leaves the current items on screen.
 */
package app.buycoins.ui

import app.coins.shop.list.CoinsListPackItem
import androidx.lifecycle.Observer

class ItemsObserver(private val fragment: BuyCoinsFragment): Observer<List<CoinsListPackItem>> {
    override fun onChanged(t: List<CoinsListPackItem>?) {
        t?.let {
            fragment.adapter.run {
                items.clear()
                items += it
                notifyDataSetChanged()
            }
        }
    }
}
