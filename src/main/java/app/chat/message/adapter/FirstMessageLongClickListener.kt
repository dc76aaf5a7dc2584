/*
 * Handles long presses on an incoming gift message row. A failed message opens the shared context
 * menu, and any other status shows a single copy popup anchored to the pressed view. Both paths
 * report the chosen action through the adapter's contextMenuListener.
 */
package app.chat.message.adapter

import android.view.View
import app.chat.model2.MessageStatus
import app.tooltip.AnchoredPopup
import com.videochat.olivelite.R

class FirstMessageLongClickListener(
    private val holder: MessageAdapter2.GiftInViewHolder
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (holder.currentMessage.status == MessageStatus.FAILED) {
            MessageAdapter2.helper.showContextMenu(v, holder.currentMessage) {
                holder.messageAdapter.contextMenuListener.invoke(it)
            }
        } else {
            AnchoredPopup(v, R.string.context_dialog_copy, -1L).apply {
                setOnClick {
                    holder.messageAdapter.contextMenuListener.invoke(
                        MessageAction.Copy(
                            holder.currentMessage
                        )
                    )
                }
            }
                .show()
        }
        // Returning false tells the view that the long click was not consumed.
        return false
    }
}
