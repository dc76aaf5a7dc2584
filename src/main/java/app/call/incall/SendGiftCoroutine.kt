/*
 * Sends a gift during a call over the chat socket and, on success, posts a local gift message to
 * translatedMessageLive. Before sending it needs a current call, its channel id, the matched user
 * and enough heads to cover the price.
 */
package app.call.incall

import app.ui.views.asyncWithDefaults
import d.a.a.z.message.interactors.SendChannelGiftInteractor
import app.chat.model2.Gift
import app.ui.views.logDebug
import app.ui.views.logError
import com.videochat.olivelite.R
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.sendGift(viewModel: InCallViewModel, gift: Gift) {
    logDebug(viewModel.logTag, "sendGift $gift")
    // If the call, its channel id or the matched user is missing, the function returns without any
    // UI event or log beyond the debug line.
    val currentCall = viewModel.currentCall ?: return
    val channelId = currentCall.channelId ?: return
    val matchedUser = viewModel.callUser ?: return
    val currentUserHeads = viewModel.profileRepository.profile.heads
    val giftPrice = gift.price
    // With 30 heads and a price of 50, EmptyUiEvent is posted and nothing is sent. A balance equal
    // to the price passes.
    if (currentUserHeads < giftPrice) {
        viewModel.uiEventLive.postIfChanged(InCallViewModel.UiEvent.EmptyUiEvent)
        return
    }
    val giftMessage = viewModel.context.getString(R.string.matching_gift_send, matchedUser.name)
    // The local gift message is posted only after the socket call succeeds.
    val isSuccess = viewModel.chatSocket.asyncWithDefaults(
        SendChannelGiftInteractor.Params(
            gift,
            matchedUser
        )
    )
        .await()
    // A failure is only logged here. No gift message is posted.
    if (!isSuccess) {
        logError(viewModel.logTag, "Send gift ($gift) FAILED")
    } else {
        viewModel.translatedMessageLive.postValue(viewModel.buildGiftMessage(giftMessage, channelId))
    }
}
