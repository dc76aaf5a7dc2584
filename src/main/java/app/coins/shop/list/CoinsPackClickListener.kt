/*
 * Forwards a card click to the owning adapter's clickListener, using the item captured when the
 * card was bound.
 */
package app.coins.shop.list

import android.view.View

class CoinsPackClickListener(
        private val viewHolder: CoinsListPackAdapter.ViewHolder,
        private val item: CoinsListPackItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(viewHolder.adapter) {
            clickListener(item)
        }
    }
}
