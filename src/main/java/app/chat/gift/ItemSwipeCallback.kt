/*
 * Item animator telling RecyclerView it may always reuse a changed item's existing view holder.
 */
package app.chat.gift

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator

internal class ItemSwipeCallback : DefaultItemAnimator() {
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return true
    }
}
