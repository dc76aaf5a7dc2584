/*
 * Makes a small JPEG thumbnail of an image file for the crop screen and reports it once through a
 * SingleLiveEvent. createThumbnail launches in viewModelScope and does nothing for a null path. It
 * builds a unique path under the app's external files directory and runs CompressImageJob off the
 * main thread. It then posts ThumbCreated with the source file and the thumbnail file.
 */
package app.crop.picture

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.image.CompressImageJob
import app.image.event.SingleLiveEvent
import app.ui.base.FlowViewModel
import app.ui.views.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import java.io.File

class CropPictureViewModel : FlowViewModel() {

    private val tag = "CropPictureViewModel"
    /**
     * Returns the screenName field, which is "picture", not getScreenName(), which returns the
     * tag.
     */
    override fun getScopeName() = screenName

    override fun getScreenName() = tag
    private val screenName = "picture"

    private val contextLazy = inject<Context>()

    /**
     * Single-shot event, so observers are meant to get each result only once.
     */
    val thumbnailState = SingleLiveEvent<UiState>()

    fun createThumbnail(imagePath: String?) {
        viewModelScope.launch {
            imagePath?.also { path ->

                val imageFile = File(path)

                val context = contextLazy.value
                // Produces a path such as <external files
                // dir>/temp_images/1700000000000_thumbnail.jpg. The millisecond prefix keeps names
                // distinct between calls.
                val thumbnailPath = context.getExternalFilesDir(null)?.let { parentFile ->
                    "${parentFile.path}/temp_images/${System.currentTimeMillis()}_thumbnail.jpg"
                }

                // getExternalFilesDir can return null when shared storage is unavailable. In that
                // case the method logs and returns without emitting any state.
                if (thumbnailPath == null) {
                    logError(tag, "createThumbnail: destinationPath: $thumbnailPath")
                    return@launch
                }
                // Compression runs on the Default dispatcher with a 200 by 200 target, JPEG format
                // and quality 80. The job is handed the withContext scope as its coroutine scope.
                val thumbnail = withContext(Dispatchers.Default) {
                    CompressImageJob(thumbnailPath, imageFile, 200F, 200F, Bitmap.CompressFormat.JPEG, 80).also { it.scope = this }.invoke()
                }

                // Runs back on viewModelScope's main dispatcher, so setting value directly is
                // allowed here.
                thumbnailState.value = UiState.ThumbCreated(imageFile, thumbnail)
            }
        }
    }

    /**
     * Sealed, with a single case for now, so a when over UiState stays exhaustive.
     */
    sealed class UiState {
        data class ThumbCreated(val cropped: File, val thumbnail: File) : UiState()
    }

}
