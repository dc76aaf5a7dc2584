/*
 * Forwards clicks to the chat view's chatClickHandler by rendering Unit, or does nothing while no
 * handler is set.
 */
package app.chat.gift

import android.view.View

class ChatClickListener(private val chatView: OpenChatView) : View.OnClickListener {
    override fun onClick(v: View?) {
        chatView.chatClickHandler?.render(Unit) }
}
