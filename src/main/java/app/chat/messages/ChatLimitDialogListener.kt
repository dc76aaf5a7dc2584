/*
 * Listener for the OK button of the chat-limit alert; it reports the confirmation to the
 * fragment's settings.
 */
package app.chat.messages

import android.content.DialogInterface

class ChatLimitDialogListener(val eventObserver: MessageEventObserver) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        eventObserver.fragment.settings.onChatLimitConfirmed()
    }
}
