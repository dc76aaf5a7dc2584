/*
 * Reports every touch on a gift row to the adapter's actionListener. Down or move counts as
 * pressed, and any other action counts as released. Rows without a gift are skipped, and returning
 * false leaves the touch unconsumed.
 */
package app.chat.message.adapter

import android.view.MotionEvent
import android.view.View

class MessageTouchListener(
    private val adapter: MessageAdapter,
    private val position: Int,
    val holder: MessageAdapter.MessageViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        // pressed while the finger is down or moving
        val isDown = ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE
        adapter.messages[position].gift?.apply {
            adapter.actionListener(isDown, holder.binding.root, this)
        }
        return false
    }

}
