/*
 * A function object for the chat input's send action. It logs every attempt and counts it in
 * analytics, but only sends the message and hides the input when the text is not blank.
 */
package app.call.ui.observers

import app.chat.matched.ui.MatchedChatInputView
import app.ui.views.logDebug

class SendMessageHandler(val tagLogger: MatchedChatInputView, val callFragment: CallFragment) :
    (String) -> Unit {
    override operator fun invoke(message: String) {
        logDebug(tagLogger, callFragment.logTag, "send message: $message")
        callFragment.analyticsTracker.onMessageSent()
        if (message.isNotBlank()) {
            callFragment.callViewModel.sendMessage(message)
            callFragment.createComponent().getInCallView().getChatInputView().hideInput()
        }
    }
}
