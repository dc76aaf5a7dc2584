/*
 * Reacts only to GiftSelected events. It logs the event, then records the gift's id and name
 * through fragment.settings, using empty strings for nulls. Finally it sends the gift from a
 * coroutine launched on the fragment.
 */
package app.chat.messages

import androidx.lifecycle.Observer
import app.chat.messages.GiftsViewModel.GiftEvent
import app.ui.views.logDebug
import kotlinx.coroutines.launch

/**
 * [GiftsEventObserver] tracks a selected gift and sends it.
 */
internal class GiftsEventObserver(private val fragment: MessagesFragment) : Observer<GiftEvent?> {

  override fun onChanged(giftsEvent: GiftEvent?) {
    if (giftsEvent is GiftEvent.GiftSelected) {
      fragment.logDebug("MessagesFragment", "giftsEvent: Single")

      fragment.settings.trackGiftSelected(giftsEvent.gift.id.orEmpty(), giftsEvent.gift.name.orEmpty())
      fragment.launch {
        fragment.viewModel.sendGift(giftsEvent.gift)
      }
    }
  }
}
