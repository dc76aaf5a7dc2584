/*
 * Lets a fragment pick one image from the gallery and hands back its absolute file path.
 * openGallery builds and keeps an EasyImage, and handleActivityResult must later be called on the
 * same ImagePicker so that instance can read the result. An adapter turns the picked files into a
 * call of the lambda with the first file's path. Before openGallery has run, handleActivityResult
 * does nothing.
 */
package app.image.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaSource

class ImagePicker {
    var easyImage: EasyImage? = null

    private class ImagePickerCallbackAdapter(
        private val callback: (String) -> Unit
    ) : DefaultCallback() {

        override fun onMediaFilesPicked(imageFiles: Array<out MediaFile>, source: MediaSource) {
            (imageFiles.getOrNull(0))?.run {
                callback.invoke(file.absolutePath)
            }
        }
    }

    fun openGallery(fragment: Fragment, context: Context) {
        // Single selection, so at most one file is expected back.
        val image = EasyImage.Builder(context).allowMultiple(false).build()
        easyImage = image
        image.openGallery(fragment)
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: Activity,
        callback: (String) -> Unit
    ) {
        // Results of other requests are ignored; a non-OK result, such as a cancel, picks nothing.
        easyImage?.handleActivityResult(requestCode, resultCode, data, activity, ImagePickerCallbackAdapter(callback))
    }

    interface OnImagePickedListener {
        fun onImagePicked(path: String)
    }
}
