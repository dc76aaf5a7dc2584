/*
 * Forwards clicks to the chat view's onSecondaryClick callback, or does nothing while it is null.
 */
package app.chat.gift

import android.view.View

class SecondaryClickListener(private val chatView: OpenChatView) : View.OnClickListener {
    override fun onClick(v: View?) {
        chatView.onSecondaryClick?.invoke()
    }
}
