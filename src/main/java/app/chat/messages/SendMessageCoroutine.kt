/*
 * Records a send in the settings, then reads the presenter's edit text. If the text is non-blank,
 * the field is cleared and the text is handed to the view model.
 */
package app.chat.messages

internal class SendMessageCoroutine(private val fragment: MessagesFragment) {
    suspend fun send() {
        fragment.settings.onSendMessage()
        fragment.createComponent().presenter?.getEditText()?.text?.let {
            if (!it.isBlank()) {
                fragment.createComponent().presenter?.getEditText()?.setText("")
                fragment.viewModel.sendTextMessage(it.toString())
            }
        }
    }
}
