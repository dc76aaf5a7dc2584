/*
 * Sends a gift in the current chat. It checks the coin balance, builds a draft gift message in the
 * sending state, hands it to the gift sender and waits for the outcome. With too few coins it
 * sends the user to the coin shop instead, and a failed send records the selected user as the
 * gift's failed recipient.
 */
package app.chat.messages

import app.chat.model2.Gift
import d.a.a.z.message.interactors.SendMessageGiftInteractor.Params as SendMessageGiftParams
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.ui.views.logDebug
import app.ui.views.logError
import app.ui.views.asyncWithDefaults
import kotlinx.coroutines.CoroutineScope
import java.util.Date

class SendGiftCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: MessagesViewModel,
    private val gift: Gift
) {
    suspend fun run() {
        logDebug(scope, viewModel.logTag, "sendGift $gift")
        // With no current chat or no chat user, the call ends quietly and nothing is sent.
        val chat = viewModel.currentChat.value ?: return
        val user = chat.user ?: return
        val balance = viewModel.localFeatures().value.getProfile().coins
        // Example: with 40 coins and a price of 50, the coin shop opens tagged chat_gift and
        // nothing is sent.
        if (balance < gift.price) {
            val hint = MessagesViewModel.ViewModelEvent.CoinShopEvent("chat_gift")
            viewModel.navigationEvents.dispatchValue(hint)
            return
        }
        val currentTime = Date().time
        val myId = viewModel.localFeatures().value.getProfile().id
        val myName = viewModel.localFeatures().value.getProfile().id
        val receiverId = viewModel.currentChat.value?.user?.userId
        val draftMsg = InstantMessage(
            currentTime,
            MessageType.GIFT,
            myId,
            myName,
            receiverId,
            "",
            "",
            gift.imageUrl ?: "",
            0L,
            Date(),
            false,
            MessageStatus.SENDING
        )
        val outcome = viewModel.giftSender.value.asyncWithDefaults(
            SendMessageGiftParams(draftMsg, gift, user)
        ).await()

        if (!outcome) {
            logError(scope, viewModel.logTag, "Send gift ($gift) FAILED")
            viewModel.giftFailedUser.setValue(viewModel.selectedUser.value)
        }
    }
}
