/*
 * Sends a gift message into the chat channel of the view model's current call.
 */
package app.call.incall

import app.chat.model2.ChatCategory
import app.ui.views.asyncWithDefaults

private suspend fun InCallViewModel.sendMessage(chatId: String) {
    // Returns without sending if there is no current call or the call has no channel id.
    val call = currentCall ?: return
    val channelId = call.getChannelId() ?: return
    val ch = chatRepository
    val repo = giftCatalog.value
    val obj = repo.asyncWithDefaults(chatId).await()
    val msg = buildGiftMessage(obj, channelId)
    ch.updateMessage(msg, ChatCategory.CALL)
}
