/*
 * Handles long presses on an incoming text message row. A failed message opens the shared context
 * menu, and any other status shows a copy popup anchored to the view. Both report through the
 * holder's contextMenuListener, and the click is left unconsumed.
 */
package app.chat.message.adapter

import android.view.View
import app.chat.model2.MessageStatus
import app.tooltip.AnchoredPopup
import com.videochat.olivelite.R

class SecondMessageLongClickListener(private val holder: MessageAdapter2.TextInViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (holder.currentMessage.status == MessageStatus.FAILED) {
            MessageAdapter2.helper.showContextMenu(v, holder.currentMessage) {
                holder.contextMenuListener.invoke(it)
            }
        } else {
            AnchoredPopup(v, R.string.context_dialog_copy, -1L).apply {
                setOnClick {
                    holder.contextMenuListener.invoke(MessageAction.Copy(holder.currentMessage))
                }
            }.show()
        }
        return false
    }
}
