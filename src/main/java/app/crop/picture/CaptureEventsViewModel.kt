/*
 * Carries one-shot events between screens: crop results go through captureEvents, and file paths
 * that sendPath posts go through pathEvents.
 */
package app.crop.picture

import androidx.lifecycle.ViewModel
import app.crop.picture.CropPictureViewModel.UiState
import app.image.event.SingleLiveEvent

class CaptureEventsViewModel: ViewModel() {
    val captureEvents =  SingleLiveEvent<UiState.ThumbCreated>()
    val pathEvents =  SingleLiveEvent<String>()

    fun sendPath(path: String) = pathEvents.postValue(path)

}
