/*
 * Handles a selected gift by starting the send in the view model's scope and reporting the gift's
 * id and name to analytics.
 */
package app.matching

import androidx.lifecycle.viewModelScope
import app.chat.messages.GiftsViewModel
import kotlinx.coroutines.launch

internal class GiftClickJob(
    private val observer: GiftsObserver<*>,
    private val giftEvent: GiftsViewModel.GiftEvent
) {
    operator fun invoke() {
        val fragment = observer.fragment
        val viewModel = fragment.viewModel
        // The cast throws unless the event is GiftSelected, which GiftsObserver checks before
        // creating this job.
        val gift = (giftEvent as GiftsViewModel.GiftEvent.GiftSelected).gift
        viewModel.viewModelScope.launch { SendGiftJob(viewModel, gift).invoke(this) }
        // Runs as soon as the send is launched, so it also fires when SendGiftJob stops early.
        fragment.analyticsTracker.onGiftSent(gift.id.orEmpty(), gift.name.orEmpty())
    }
}
