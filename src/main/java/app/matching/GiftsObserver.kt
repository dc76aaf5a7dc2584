/*
 * Observes gift events and, for a selected gift only, runs a GiftClickJob inside a coroutine
 * launched on the fragment.
 */
package app.matching

import androidx.lifecycle.Observer
import app.chat.messages.GiftsViewModel
import app.ui.views.logDebug
import kotlinx.coroutines.launch

class GiftsObserver<T>(val fragment: MatchingFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // Any value that is not a GiftEvent makes this cast throw.
        t as GiftsViewModel.GiftEvent
        if(t is GiftsViewModel.GiftEvent.GiftSelected) {
            logDebug(fragment, fragment.logTag, "giftsEvent: Single")
            fragment.launch {
                GiftClickJob(this@GiftsObserver, t).invoke()
            }
        }
    }
}
