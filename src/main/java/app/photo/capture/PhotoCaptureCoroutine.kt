package app.photo.capture

import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.View
import app.image.ImageUtils
import app.ui.views.fileToUri
import app.ui.views.logDebug
import io.fotoapparat.result.PhotoResult
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.FutureTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs blocking file I/O and blocks on the decode task, so it should not be called on the main
 * thread.
 */
suspend fun PhotoCaptureFragment.photoCaptureCoroutine(logTag: String, imageProcessor: PhotoResult){
    // decode the captured photo into a bitmap on the camera library's executor and wait for the result
    // Blocks the current thread until the executor has finished the decode task.
    val bitmapPhoto = imageProcessor.toBitmap().await()
    val imageBitmapFlipped = ImageUtils.flipX(bitmapPhoto.bitmap, bitmapPhoto.rotationDegrees.toFloat())
    // Marks the bitmap as 160 dpi.
    imageBitmapFlipped.setDensity(DisplayMetrics.DENSITY_DEFAULT)
    // write image to tmp photo
    val path = requireContext().getExternalFilesDir(null)!!.path
    val directoryPath = "$path/.tmp/images/"
    // Names are unique only per millisecond.
    val filepath = "$directoryPath${System.currentTimeMillis()}.jpg"


    photoFile = File(filepath)
    photoFile?.let {
        it.parentFile?.mkdirs()
        // Returns false without throwing when the file already exists; the stream below still
        // writes into it.
        it.createNewFile()

        try {
            FileOutputStream(it).use { fos ->
                imageBitmapFlipped.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
        } catch (e:IOException) {
            // A failed write removes the partial file and skips the preview steps below.
            e.printStackTrace()
            it.delete()
            photoFile = null
            withContext(Dispatchers.Main) {
                dismissDialog()
            }
            return
        }
        // View visibility and the preview image must be changed on the main thread.
        withContext(Dispatchers.Main) {
            createComponent().apply {
                this.previewImage.visibility = View.VISIBLE
                this.previewOk.visibility = View.VISIBLE
                this.previewCancel.visibility = View.VISIBLE

                this.cameraView.visibility = View.GONE
                this.captureButton.visibility = View.GONE
                val imageUri = it.fileToUri()
                imageUri?.apply {
                    previewImage.setImageURI(this)
                }
            }
        }
        logDebug( logTag, "captureCallback, imageBitmap: $it")
    }
    withContext(Dispatchers.Main){
        dismissDialog()
    }

}
