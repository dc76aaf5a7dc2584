/*
 * Reacts to a tap on a photo slot in the profile editor. It logs and records the tap, then chooses
 * by the slot's content: an empty slot opens the photo upload screen, and an idle photo opens a
 * manage dialog whose actions call back into the fragment's view model.
 */
package app.profile.edit

import android.view.View

import com.video.chat.data.profile.models.StatefulPhoto

import app.flow.InstagramPhotos as PhotoUploadScreen
import app.ui.views.logDebug
import app.ui.dialog.ManagePhotoDialog

class PhotoClickHandler(private val fragment: EditProfileFragment): (StatefulPhoto?, View?) -> Unit {
    override fun invoke(item: StatefulPhoto?, view: View?) {
        fragment.logDebug("EditProfileFragment", "photoComponent $item")
        fragment.analytics.onPhotoClicked()
        when (item) {
            // A null item means the slot has no photo yet, so the upload screen is opened instead
            // of the dialog.
            null -> fragment.viewModel.router.openScreen(PhotoUploadScreen(false, null))
            else -> {
                when (item.state) {
                    StatefulPhoto.PhotoState.Idle -> {
                        fragment.analytics.showPhotoOptions()

                        // The dialog's delete action deletes this photo, and its set-avatar action
                        // makes this photo the avatar.
                        ManagePhotoDialog()
                            .apply { onDeleteAction = { fragment.viewModel.deletePhoto(item) } }
                            .apply { onSetAvatarAction = { fragment.viewModel.setAvatar(item) } }
                            .showSafely(fragment.childFragmentManager)
                    }
                    else -> {}
                }
            }
        }
    }
}
