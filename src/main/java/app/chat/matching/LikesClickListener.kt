/*
 * A click handler that hands its likes item to the holder's listener through render.
 */
package app.chat.matching

import android.view.View

class LikesClickListener(
    private val holder: MatchingAdapter.LikesViewHolder,
    private val item: MatchingItem.LikesItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener.render(item)
    }
}
