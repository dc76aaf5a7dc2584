/*
 * Forwards a row click to the holder's userClickListener as a LikedUser item, doing nothing while
 * the holder has no item.
 */
package app.liked.adapter

import android.view.View

class LikeClickListener(private val viewHolder: LikedYouAdapter.ProfileViewHolder, isFilterMode: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        viewHolder.item?.let {
            viewHolder.userClickListener.render(LikedYouItem.LikedUser(it))
        }
    }
}
