/*
 * Reacts to a newly cropped picture by uploading it as the profile avatar, with a loading dialog
 * shown while the upload runs.
 */
package app.profile.edit

import androidx.lifecycle.Observer
import app.crop.picture.CropPictureViewModel
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.ui.views.asyncWithDefaults
import kotlinx.coroutines.launch

internal class PictureObserver(private val fragment: EditProfileFragment) :
    Observer<CropPictureViewModel.UiState.ThumbCreated?> {
    override fun onChanged(value: CropPictureViewModel.UiState.ThumbCreated?) {
        // Null means no thumbnail has been created yet, so nothing happens.
        value ?: return
        // The loading dialog stays up until the asyncWithDefaults upload completes. Only then is dismissDialog
        // reached.
        fragment.launch {
            fragment.showLoading()
            // Both the cropped image and its thumbnail go into a single call, and await suspends
            // until that call finishes.
            fragment.viewModel.photoRepositoryLazy.value.asyncWithDefaults(
                UpdateProfileAvatarInteractor.Params(
                    value.cropped,
                    value.thumbnail
                )
            ).await()
            fragment.dismissDialog()
        }
    }
}
