/*
 * Keeps the avatar view in step with the observed profile photo. When there is no photo or no
 * picture, it clears the view. When the picture differs from the last one requested, it asks Coil
 * to load it and styles the view for the photo's upload state. The last requested picture is kept
 * in the binding's pendingText, so a repeated emission of the same picture causes no reload.
 * During an upload, progress is collected in a coroutine that the fragment launches.
 */
package app.profile.edit

import android.view.View
import app.photo.view.AvatarImageListener
import app.photo.view.collectProgress
import app.ui.views.logDebug
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.video.chat.data.profile.models.StatefulPhoto
import androidx.lifecycle.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AvatarObserver(private val fragment: EditProfileFragment) : Observer<StatefulPhoto?> {
    override fun onChanged(value: StatefulPhoto?) {
        val photo: StatefulPhoto? = value
        val photoBinding = fragment.uiComponent.photosComponent
        photoBinding.logDebug("PhotosViewComponent", "setAvatar: $photo")
        // The empty case resets pendingText to null, so the next non-null picture always passes
        // the comparison below and loads again.
        if (photo == null || photo.photo?.picture == null) {
            photoBinding.avatarView.setWidth(0)
            photoBinding.avatarView.setImageBitmap(null)
            photoBinding.pendingText = null
            photoBinding.updateLabel.visibility = View.VISIBLE
            return
        }
        // The check above has already returned when the picture is null.
        val picture = photo.photo!!.picture
        // A repeated emission with the same picture skips this whole block, including the state
        // styling below.
        if (picture != photoBinding.pendingText) {
            photoBinding.pendingText = picture
            photoBinding.updateLabel.visibility = View.GONE
            // All four corners are rounded by smallMargin and the image is decoded as an
            // avatarSize square. The result goes to AvatarImageListener rather than straight into
            // the view.
            val request = ImageRequest.Builder(photoBinding.avatarView.context)
                .data(picture)
                .transformations(
                    RoundedCornersTransformation(
                        photoBinding.smallMargin.toFloat(),
                        photoBinding.smallMargin.toFloat(),
                        photoBinding.smallMargin.toFloat(),
                        photoBinding.smallMargin.toFloat()
                    )
                )
                .size(photoBinding.avatarSize, photoBinding.avatarSize)
                .target(
                    AvatarImageListener(
                        photoBinding,
                        photo
                    )
                )
                .build()
            // enqueue returns at once; the image reaches the target later, after the state styling
            // below has already been applied.
            photoBinding.avatarView.context.imageLoader.enqueue(request)
            photoBinding.avatarView.imageView.adjustViewBounds = true
            val state = photo.state
            photoBinding.logDebug("PhotosViewComponent", "state: ${state::class.java.simpleName}")
            // Idle removes the upload styling: no grayscale, zero progress, no border, full
            // opacity. Uploading grays the image, dims it and shows a border of borderWidth. Any
            // other state leaves the view as it is.
            when (state) {
                StatefulPhoto.PhotoState.Idle -> {
                    photoBinding.avatarView.setImageGrayscale(false)
                    photoBinding.avatarView.setProgress(0.0)
                    photoBinding.avatarView.setWidth(0)
                    photoBinding.avatarView.setOpacity(false)
                }
                is StatefulPhoto.PhotoState.Uploading -> {
                    photoBinding.avatarView.run {
                        setImageGrayscale(true)
                        setOpacity(true, false)
                        setWidth(photoBinding.borderWidth)
                    }
                    // Progress updates arrive over time, so they are collected on the main thread
                    // in the fragment's coroutine scope.
                    fragment.launch(Dispatchers.Main) {
                        collectProgress(this, state, photoBinding, photo)
                    }
                }
                else -> {}
            }
        }
    }
}
