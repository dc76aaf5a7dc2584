/*
 * Handles a tap on the avatar by recording the click and showing ChangeProfilePhotoDialog with two
 * choices. The gallery choice dismisses the dialog and opens the gallery through the fragment's
 * ImagePicker. It then polls editorViewModel. The camera choice opens the camera directly only
 * when every permission in cameraPermissions is already granted; otherwise it requests them all.
 */
package app.signup.setdata

import android.view.View
import app.image.picker.ImagePicker
import app.ui.dialog.ChangeProfilePhotoDialog
import app.ui.views.logDebug
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permissions.dispatcher.PermissionUtils

class AvatarClickListener(val fragment: SetSignupDataFragment) : View.OnClickListener {

  override fun onClick(view: View?) {
    fragment.analytics.trackAvatarClick()
    ChangeProfilePhotoDialog()
        .apply {
          setOnChoosePhotoClicked {
            fragment.logDebug(fragment.TAG, "setOnChoosePhotoClicked")
            it.dismiss()
            fragment.analytics.trackChoice(choice = "gallery")
            (fragment.imagePickerViewModel.value as ImagePicker).openGallery(
                fragment = fragment,
                context = fragment.requireContext()
            )
            fragment.launch {
              // Checks up to five times, 50 ms apart (about 250 ms at most). On each pass where
              // editorViewModel is still null, it posts a new ImagePicker from viewModelFactory to
              // imagePickerViewModel inside stepProgress. The loop stops as soon as
              // editorViewModel is set.
              for (i in 1..5) {
                if (
                  fragment.editorViewModel.value == null
                ) {
                  fragment.stepProgress {
                    fragment.imagePickerViewModel.postValue(
                        fragment.viewModelFactory.get(ImagePicker::class.java)
                    )
                  }
                } else
                  break

                delay(
                    timeMillis = 50L
                )
              }
            }
          }
          setOnTakePhotoListener {
            fragment.logDebug(fragment.TAG, "setOnTakePhotoListener")
            fragment.analytics.trackChoice(choice = "camera")
            it.dismiss()
            if (
              PermissionUtils.hasSelfPermissions(fragment.requireActivity(), *cameraPermissions)
            ) {
              fragment.openCamera()
            } else
              // 5 is the request code of the camera permission request
              fragment.requestPermissions(
                  cameraPermissions, 5
              )
          }
        }
        .showSafely(fragment.childFragmentManager)
  }
}
