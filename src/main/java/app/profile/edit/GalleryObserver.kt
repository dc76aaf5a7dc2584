/*
 * Spreads the observed gallery list over the fixed photo slots by position and clears any slot
 * that has no photo.
 */
package app.profile.edit

import androidx.lifecycle.Observer
import app.ui.views.logDebug
import com.video.chat.data.profile.models.StatefulPhoto

internal class GalleryObserver(private val fragment: EditProfileFragment) : Observer<List<StatefulPhoto>?> {
    override fun onChanged(value: List<StatefulPhoto>?) {
        // A null list leaves the slots untouched.
        value ?: return
        val photoBinding = fragment.uiComponent.photosComponent
        photoBinding.logDebug(
            "PhotosViewComponent",
            "setGallery size: ${value.size}, photoComponents: ${photoBinding.slots.size}"
        )
        // Photos beyond the slot count are dropped. For example, 2 photos and 4 slots fill slots 0
        // and 1 and clear slots 2 and 3.
        photoBinding.slots.forEachIndexed { index, slot ->
            if (value.size > index) {
                slot.setPhoto(value[index])
            } else {
                slot.setPhoto(null)
            }
        }
    }
}
