package app.image.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import pl.aprilapps.easyphotopicker.MediaFile
import v2.a.a.b
import v2.a.a.c
import v2.a.a.f

/**
 * easyImage is set by openGallery; handleActivityResult ignores every result while it is null.
 */
class ImagePicker {
    var easyImage: c? = null

    private class ImagePickerCallbackAdapter(
        private val callback: (String) -> Unit
    ) : b() {

        /**
         * Only the first file reaches the callback; an empty array invokes nothing.
         */
        override fun b(imageFiles: Array<out MediaFile>, source: f) {
            (imageFiles.getOrNull(0))?.run {
                callback.invoke(j_2.absolutePath)
            }
        }
    }

    fun openGallery(fragment: Fragment, context: Context) {
        val builder = c.b(context)
        builder.d = false
        val image = c(builder.f, builder.b, builder.c, false, builder.e, false)
        easyImage = image
        image.a()
        // startActivityForResult goes to the first non-null of caller.b, caller.a and caller.c.
        val caller = (fragment as Any).let {
            if (it is Activity) {
                c.a(null, it, null)
            } else {
                c.a(fragment, null, null)
            }
        }
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Single selection only, from external images.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        // 34962: gallery request code
        caller.b?.startActivityForResult(intent, 34962)
            ?: caller.a?.startActivityForResult(intent, 34962)
            ?: caller.c?.startActivityForResult(intent, 34962)
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: Activity,
        callback: (String) -> Unit
    ) {
        easyImage?.run {
            val adapter = ImagePickerCallbackAdapter(callback)
            // 34961: documents, 34962: gallery, 34963: chooser, 34964: camera image, 34965: camera video
            if (requestCode in 34961..34965) {
                if (resultCode == Activity.RESULT_OK) {
                    when {
                        requestCode == 34961 && data != null -> {
                            this.c(data, activity, adapter)
                        }
                        requestCode == 34962 && data != null -> {
                            this.b(data, activity, adapter)
                        }
                        requestCode == 34963 -> {
                            Log.d("EasyImage", "File returned from chooser")
                            // A chooser result is used only when data.data is set; results
                            // carrying only clipData are dropped.
                            if (data != null && (data.data != null || data.clipData != null) && data.data != null) {
                                this.b(data, activity, adapter)
                                this.d()
                            }
                        }
                        requestCode == 34964 -> {
                            Log.d("EasyImage", "Picture returned from camera")
                            this.a()
                        }
                        requestCode == 34965 -> {
                            Log.d("EasyImage", "Video returned from camera")
                            this.a()
                        }
                    }
                } else {
                    // Every non-OK result for these codes, such as a cancel, takes this path
                    // whatever the request code.
                    this.d()
                }
            }
        }
    }

    interface OnImagePickedListener {
        fun onImagePicked(path: String)
    }
}
