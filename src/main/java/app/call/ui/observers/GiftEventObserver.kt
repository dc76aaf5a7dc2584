/*
 * Sends a gift chosen in the gifts panel. The selection is tracked in analytics with its id and
 * name, blank when missing. A coroutine on the fragment then sends the gift and hides the gifts
 * panel afterwards.
 */
package app.call.ui.observers

import androidx.lifecycle.Observer
import app.chat.messages.GiftsViewModel.GiftEvent
import app.ui.views.logDebug
import kotlinx.coroutines.launch

class GiftEventObserver(val fragment: CallFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val event = t as GiftEvent?
        when (event) {
            is GiftEvent.GiftSelected -> {
                logDebug(fragment, fragment.logTag, "giftsEvent: Single")
                fragment.analyticsTracker.onGiftSent(
                    event.gift.id.orEmpty(),
                    event.gift.name.orEmpty()
                )
                fragment.launch {
                    fragment.callViewModel.sendGift(event.gift)
                    fragment.createComponent().getInCallView().hideGifts()
                }
            }
            else -> {}
        }
    }
}
