/*
 * Loads the photo strings for the given code once, during init, and publishes list snapshots for
 * the fragment's grid. changePhoto passes a picked photo to the change-photo use case.
 */
package instagram.photos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.health.model.Photo
import app.instagram.photos.ui.PhotoAdapter.ListItem
import app.profile.usecase.ChangePhotoUseCase
import app.profile.usecase.ChangePhotoUseCase.Params
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import profile.data.StringListCache

class InstagramPhotosViewModel(private val code: String?) : FlowViewModel() {
    override fun getScopeName() = "edit_profile"

    override fun getScreenName() = "InstagramPhotosViewModel"

    private val apiService by inject<StringListCache>()

    private val repository by inject<ChangePhotoUseCase>()

    val photosLiveData = MutableLiveData<List<ListItem>>()
    private val photoItems = ArrayList<ListItem>()

    init {
        // Runs in viewModelScope, so the load is cancelled if the view model is cleared first.
        viewModelScope.launch {
            val photos = apiService.loadStrings(code)
            // If photos are null or empty and code is non-null, nothing is posted and the list
            // stays empty.
            if (photos != null && photos.isNotEmpty()) {
                photoItems.add(ListItem.HeaderItem)
                photoItems.add(ListItem.UploadingItem).also {
                    // The header and uploading item are shown first, then the list is rebuilt
                    // without the uploading item. toList posts a copy, so later changes to
                    // photoItems leave the shown list alone.
                    photosLiveData.value = photoItems.toList()
                }
                photoItems.remove(ListItem.UploadingItem)

                photos.forEach {
                    photoItems.add(ListItem.Photo(it))
                }
                photosLiveData.value = photoItems.toList()
            } else if (code == null) {
                photoItems.add(ListItem.HeaderItem)
                photoItems.add(ListItem.ConnectItem)
                photosLiveData.value = photoItems.toList()
            }
        }
    }

    fun changePhoto(photo: String, isAvatar: Boolean) {
        // Wraps the picked string in a Photo with an empty first argument and the same string in
        // the other two, together with the avatar flag.
        repository.asyncWithDefaults(Params(Photo("", photo, photo), isAvatar))
    }
}
