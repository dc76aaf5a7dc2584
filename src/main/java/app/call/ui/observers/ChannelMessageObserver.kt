/*
 * Logs each channel message received during the call and, when the message is not null, appends it
 * to the call's chat through the fragment's chat helper.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.chat.model2.ChannelItem.ChannelMessage
import app.ui.views.logDebug

class ChannelMessageObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val message = value as ChannelMessage?
        logDebug(fragment, fragment.logTag, "channel message $message")
        if (message != null) {
            fragment.chatViewHelper.addMessage(message)
        }
    }
}
