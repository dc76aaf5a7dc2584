/*
 * Screen model for the avatar step. A picked image path goes through imagePickListener to
 * cropImage, which waits briefly and then asks the flow router to open the crop screen. saveAvatar
 * later sends the picture and its thumbnail to the profile avatar interactor and suspends until it
 * answers.
 */
package app.ui.setavatar

import androidx.lifecycle.viewModelScope
import app.flow.CropPicture
import app.flow.PictureFlowScreen
import app.flow.ScreensFlow
import app.image.picker.ImagePicker
import app.profile.usecase.UpdateProfileAvatarInteractor
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import java.io.File
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SetAvatarViewModel : FlowViewModel() {

    val viewModelTag = "SetAvatarViewModel"
    override fun getScreenName() = viewModelTag
    override fun getScopeName() = "shared"

    private val updateAvatarService by inject<UpdateProfileAvatarInteractor>()

    init {
        // instance is created but never kept
        MutableLiveData<Any>()
    }

    /**
     * Hand this to the image picker; every picked path goes straight to cropImage.
     */
    val imagePickListener = object : ImagePicker.OnImagePickedListener {

        override fun onImagePicked(imagePath: String) {
            cropImage(imagePath)
        }
    }

    fun cropImage(picturePath: String) {

        logDebug(viewModelTag, "cropImage")

        // Runs in viewModelScope, so if the model is cleared during the 200 ms delay, the crop
        // screen is never launched.
        viewModelScope.launch {
            delay(200)
            flowRouter.launchScreen(
                PictureFlowScreen(
                    ScreensFlow(
                        CropPicture(picturePath, true)
                    )
                )
            )
        }
    }

    /**
     * Suspends the caller until the interactor's result arrives; a failure surfaces at await.
     */
    suspend fun saveAvatar(picture: File, thumbnail: File) =
        updateAvatarService.asyncWithDefaults(UpdateProfileAvatarInteractor.Params(picture, thumbnail)).await()
}
