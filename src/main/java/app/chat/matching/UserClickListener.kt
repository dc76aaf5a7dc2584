/*
 * A click handler that hands its user item to the holder's listener through render.
 */
package app.chat.matching

import android.view.View

class UserClickListener(
    private val holder: MatchingAdapter.UserViewHolder,
    private val item: MatchingItem.UserItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener.render(item)
    }
}
