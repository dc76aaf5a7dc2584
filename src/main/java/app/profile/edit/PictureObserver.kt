package app.profile.edit

import androidx.lifecycle.Observer
import app.crop.picture.CropPictureViewModel
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.ui.views.asyncWithDefaults
import kotlinx.coroutines.launch

internal class PictureObserver(private val fragment: EditProfileFragment) :
    Observer<CropPictureViewModel.UiState.ThumbCreated?> {
    override fun onChanged(value: CropPictureViewModel.UiState.ThumbCreated?) {
        value ?: return
        // The loading dialog stays up until asyncWithDefaults returns. Only then is dismissDialog
        // reached.
        fragment.launch {
            fragment.showLoading()
            fragment.viewModel.photoRepositoryLazy.value.asyncWithDefaults(
                UpdateProfileAvatarInteractor.Params(
                    value.cropped,
                    value.thumbnail
                )
            )
            fragment.dismissDialog()
        }
    }
}
