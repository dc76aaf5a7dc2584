/*
 * Applies a finished crop. For each non-null ThumbCreated state it launches a coroutine on the
 * fragment and stores the cropped and thumbnail file paths in the view model. It then loads the
 * cropped image into the avatar view as a circle.
 */
package app.signup.setdata

import androidx.lifecycle.Observer
import app.crop.picture.CropPictureViewModel
import app.ui.views.loadImage
import app.ui.views.logDebug
import kotlinx.coroutines.launch

class CropResultObserver(val fragment: SetSignupDataFragment) : Observer<CropPictureViewModel.UiState.ThumbCreated> {

  override fun onChanged(state: CropPictureViewModel.UiState.ThumbCreated?) {
    state?.let { event ->
      fragment.launch {
        logDebug(
            tag = fragment.TAG,
            message = "event.cropped.path: ${event.cropped.path}"
        )
        fragment.viewModel.apply {
          event.let {
            val file = it.cropped
            val file2 = it.thumbnail
            // Each path is stored only if its file exists, so a missing file leaves the earlier
            // path in place; the avatar still loads the cropped path either way.
            if (file.exists()) {
              picturePath = file.path
            }
            if (file2.exists()) {
              croppedPicturePath = file2.path
            }
          }
        }
        fragment.createComponent().apply {
          avatarView.loadImage(
              event.cropped.path,
              circle = true
          )
        }
      }
    }
  }
}
