/*
 * Sends a gift to the current match's user: it checks the coin balance, shows a local info message
 * in the chat, then waits for the send interactor's result.
 */
package app.matching

import d.a.a.z.message.interactors.SendChannelGiftInteractor
import app.chat.model2.Gift
import app.match.state.MatchEvent
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.ui.views.logError
import com.videochat.olivelite.R
import kotlinx.coroutines.CoroutineScope

class SendGiftJob(private val viewModel: MatchingViewModel, private val gift: Gift) {
    suspend operator fun invoke(viewModelScope: CoroutineScope) {
        logDebug(viewModelScope, viewModel.tag, "sendGift $gift")
        // With no current channel or user the job stops without posting any event.
        val channelId = viewModel.currentMatch?.channel ?: return
        val toUser = viewModel.currentMatch?.user ?: return

        val currentBalance = viewModel.matchingRepository.getCurrentUser().coins
        // A balance of 40 against a price of 50 is short and posts NotEnoughCoinsForGiftEvent,
        // while a balance equal to the price goes ahead.
        val fromA = currentBalance < gift.price

        if (fromA) {
            viewModel.matchStateMachine.post(MatchEvent.NotEnoughCoinsForGiftEvent)
            return
        }

        val matchInfo = with(viewModel) {
            val str = context.getString(R.string.matching_gift_send, toUser.name)
            buildMatchInfo(str, channelId)
        }
        // The info message is shown before sending, so it stays even if the send fails.
        viewModel.incomingMessage.value = matchInfo

        // отправляем
        val params = SendChannelGiftInteractor.Params(gift, toUser)
        val isSuccess = asyncWithDefaults(viewModel.sendGiftInteractor.value, params).await()
        // A failed send is only logged, and nothing is posted to the state machine.
        if (!isSuccess) {
            logError(viewModelScope, viewModel.tag, "Send gift ($gift) FAILED")
        }
    }
}
