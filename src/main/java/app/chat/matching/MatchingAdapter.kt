/*
 * Shows a paged list of matching items in a RecyclerView: the likes tile uses view type 0 and user
 * entries use view type 1. onCreateViewHolder builds the Anko UI for the type and wraps it in a
 * holder that carries the shared listener. onBindViewHolder fills in the views and sets click
 * listeners that pass the bound item to listener.render. Paging works out list changes with the
 * single ItemDiffCallback kept in the companion object.
 */
package app.chat.matching

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.Action
import app.ui.views.createAvatarPlaceholderGradient
import app.ui.views.loadImage
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

class MatchingAdapter(
    private val listener: Action<MatchingItem>
) : PagedListAdapter<MatchingItem, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = ItemDiffCallback()
    }

    /**
     * A null item, which paging can return for a position that is not yet loaded, falls into the
     * else branch and gets the user layout.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is MatchingItem.LikesItem -> 0
        is MatchingItem.UserItem -> 1
        else -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (holder) {
            is LikesViewHolder -> {
                val item = item as MatchingItem.LikesItem
                val likesItem = holder.likesView

                // A new listener is set on each bind, so a click always reports the item currently
                // bound to this holder.
                likesItem.root.setOnClickListener(LikesClickListener(holder, item))

                // Inside with, this is the amount. Zero or less hides the count, 1 to 99 shows the
                // number itself, and anything larger shows "99+". For example, 150 becomes "99+".
                with(item.amount) {
                    if (item.amount > 0) {
                        likesItem.likesAmount.setVisible(true)
                        likesItem.likesAmount.text = if (this > 99) "99+" else this.toString()
                    } else likesItem.likesAmount.setVisible(false)
                }
            }
            is UserViewHolder -> {
                val item = item as MatchingItem.UserItem
                val userItem = holder.userView

                item.user?.let { user ->
                    userItem.root.setOnClickListener(UserClickListener(holder, item))

                    val avatar = user.avatar
                    val avatarUrl = avatar?.picture
                    val imageView = userItem.userAvatar
                    // Converts 60dp to pixels to size the placeholder gradient, which is built
                    // from the user's gender.
                    val imageSize = imageView.dip(60)

                    loadImage(
                        view = imageView,
                        url = avatarUrl,
                        placeholder = createAvatarPlaceholderGradient(
                            imageView,
                            user.gender,
                            imageSize
                        )
                    )

                    userItem.userName.text = user.name
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = with(parent.context) {

        // attachToParent is false because RecyclerView adds each holder's view to the list itself.
        val ui = AnkoContext.create(this, parent, false)
        // Type 0 builds the likes tile and every other type builds a user row, matching
        // getItemViewType.
        when (viewType) {
            0 -> LikesItemUi().run {
                createView(ui)
                LikesViewHolder(this, listener)
            }
            else -> UserItemUi().run {
                createView(ui)
                UserViewHolder(this, listener)
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<MatchingItem>() {
        /**
         * Two likes tiles count as the same item only when their amounts match, so a changed count
         * is treated as a different item. Every other pair returns true, including two user
         * entries and mixed types.
         */
        override fun areItemsTheSame(
            oldItem: MatchingItem,
            newItem: MatchingItem
        ): Boolean = when {
            oldItem is MatchingItem.LikesItem
                    && newItem is MatchingItem.LikesItem
            -> oldItem.amount == newItem.amount
            else -> true
        }

        /**
         * Compares labels: the user id for users and "request" for the likes tile.
         * User rows also compare the name and the avatar picture.
         */
        override fun areContentsTheSame(
            oldItem: MatchingItem,
            newItem: MatchingItem
        ): Boolean = when {
            oldItem is MatchingItem.UserItem && newItem is MatchingItem.UserItem ->
                oldItem.label == newItem.label
                        && oldItem.user?.name == newItem.user?.name
                        && oldItem.user?.avatar?.picture == newItem.user?.avatar?.picture
            else -> oldItem.label == newItem.label
        }
    }

    class LikesViewHolder(
        val likesView: LikesItemUi,
        val listener: Action<MatchingItem>
    ) : RecyclerView.ViewHolder(likesView.root)

    class UserViewHolder(
        val userView: UserItemUi,
        val listener: Action<MatchingItem>
    ) : RecyclerView.ViewHolder(userView.root)
}
