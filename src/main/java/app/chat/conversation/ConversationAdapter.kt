/*
 * Paged RecyclerView adapter that builds each conversation row from an Anko layout. It binds the
 * partner's name, last message, unread count and avatar. DiffUtil matches rows by partner id, so a
 * new message in an existing chat updates that row instead of adding one.
 */
package app.chat.conversation

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.model2.Conversation
import app.ui.base.Action
import app.ui.views.loadImage
import app.ui.views.setVisible
import org.jetbrains.anko.AnkoContext

/**
 * Conversation rows of the history screen; a tap sends OpenConversation.
 */
class ConversationAdapter(
    private val listener: Action<ConversationEvent>
) : PagedListAdapter<Conversation, ConversationAdapter.RowViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder =
        ConversationRowUi().run {
            // attachToParent is false, so RecyclerView attaches the row itself.
            createView(AnkoContext.create(parent.context, parent, false))
            RowViewHolder(this)
        }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        // A null item is a paging placeholder; the row keeps whatever it was last bound to.
        val conversation = getItem(position) ?: return
        with(holder.row) {
            // Set on each bind so the click carries the conversation now at this position.
            root.setOnClickListener { listener.render(ConversationEvent.OpenConversation(conversation)) }
            nameView.text = conversation.user.name
            messageView.text = conversation.lastMessage?.message.orEmpty()
            // The counter is hidden at zero, though its text is still set, e.g. to "0".
            counterView.setVisible(conversation.unreadMessagesCount > 0)
            counterView.text = conversation.unreadMessagesCount.toString()
            userAvatar.loadImage(conversation.user.avatar?.picture, circle = true)
        }
    }

    class RowViewHolder(val row: ConversationRowUi) : RecyclerView.ViewHolder(row.root)

    class DiffCallback : DiffUtil.ItemCallback<Conversation>() {
        override fun areItemsTheSame(oldItem: Conversation, newItem: Conversation) =
            oldItem.user.id == newItem.user.id

        override fun areContentsTheSame(oldItem: Conversation, newItem: Conversation) = oldItem == newItem
    }
}
