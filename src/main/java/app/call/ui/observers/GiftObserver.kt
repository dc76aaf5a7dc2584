/*
 * Dispatches in-call UI events from InCallViewModel: it opens the buy-coins dialog, plays a
 * received gift's animation and notes it in the chat, or shows the conversation rating dialog,
 * while EmptyUiEvent does nothing.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.buycoins.ui.BuyCoinsFragment
import app.call.incall.InCallViewModel
import app.call.incall.ZoomImageTarget
import app.chat.model2.ChannelItem
import app.ui.dialog.DialogRateConversation
import coil.imageLoader
import coil.request.ImageRequest
import com.videochat.olivelite.R
import java.util.Date

class GiftObserver<T>(val fragment: CallFragment) : Observer<T> {
    override fun onChanged(event: T) {
        if (event == null) return
        // Any non-null value that is not a UiEvent makes this cast throw.
        val uiEvent = event as InCallViewModel.UiEvent
        when (uiEvent) {
            InCallViewModel.UiEvent.ShowBuyCoins -> {
                BuyCoinsFragment.factory("video_calls_gift")
                    .showSafely(fragment.childFragmentManager)
            }
            is InCallViewModel.UiEvent.PlayGiftReceiving -> {
                val view = fragment.createComponent().getInCallView()
                val uri = uiEvent.gift.getAnimationUrl()
                // Coil loads the gift animation into a ZoomImageTarget built on the in-call view.
                // Because enqueue returns at once, the chat line below is added without waiting
                // for the image.
                val request = ImageRequest.Builder(view.giftPlayView.context)
                    .data(uri)
                    .target(ZoomImageTarget(view))
                    .build()
                view.giftPlayView.context.imageLoader.enqueue(request)
                // The chat line is built locally rather than received from the channel, and names
                // the call partner as both sender and receiver.
                fragment.chatViewHelper.addMessage(
                    ChannelMessage(
                        id = "",
                        sender = fragment.getCallFlowUser(),
                        receiverId = fragment.getCallFlowUser()?.userId,
                        content = fragment.requireContext()
                            .getString(R.string.matching_gift_receive, fragment.getCallFlowUser()?.name),
                        beforeMessageId = "",
                        dateTime = Date()
                    )
                )
            }
            is InCallViewModel.UiEvent.ShowRateConversation -> {
                val dialog = DialogRateConversation(uiEvent.user)
                // This dialog uses the activity's fragment manager, unlike the other dialogs here,
                // which use the call fragment's child manager.
                dialog.showSafely(fragment.requireActivity().supportFragmentManager)
            }
            InCallViewModel.UiEvent.EmptyUiEvent -> {}
        }
    }
}
