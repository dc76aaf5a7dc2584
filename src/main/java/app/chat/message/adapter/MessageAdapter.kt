/*
 * Shows gift history entries as avatar rows with each gift's image. Each row gets a touch listener
 * that forwards its press state to actionListener. Other code fills messages directly, and nothing
 * here notifies the adapter when it changes.
 */
package app.chat.message.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.gift.AvatarUi
import app.chat.model2.Gift
import app.chat.model2.GiftHistory
import app.ui.views.loadImage
import org.jetbrains.anko.AnkoContext
import org.koin.core.component.KoinComponent

class MessageAdapter : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>(), KoinComponent {
    val messages = mutableListOf<GiftHistory>()

    // called with the pressed state, the touched view and the gift
    var actionListener: (Boolean, View, Gift) -> Unit = { _, _, _ -> }

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // A new listener is attached on every bind and captures this position. It reads messages
        // at that index when the row is touched.
        holder.binding.root.setOnTouchListener(MessageTouchListener(this, position, holder))
        // Entries without a gift pass a null URL to loadImage.
        holder.binding.giftImage.loadImage(messages[position].gift?.imageUrl)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val ctx = AnkoContext.create(parent.context, parent)
        return MessageViewHolder(AvatarUi().apply { createView(ctx) })
    }

    class MessageViewHolder(val binding: AvatarUi) : RecyclerView.ViewHolder(binding.root)
}
