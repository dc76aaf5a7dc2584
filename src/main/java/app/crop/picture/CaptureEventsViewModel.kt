package app.crop.picture

import androidx.lifecycle.ViewModel
import app.image.event.SingleLiveEvent

/**
 * Carries crop results and paths between screens through single-delivery events.
 */
class CaptureEventsViewModel: ViewModel() {
    val captureEvents =  SingleLiveEvent<UiState.ThumbCreated>()
    val pathEvents =  SingleLiveEvent<String>()


}
