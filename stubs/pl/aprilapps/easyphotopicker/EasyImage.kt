// Stand-in for EasyImage (com.github.jkwiecien:EasyImage, JitPack only, not served here): opens the
// gallery and hands back the picked images as files copied into the cache dir.
package pl.aprilapps.easyphotopicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Only the gallery source exists in this stub, while EasyImage also has camera, documents and
 * chooser sources.
 */
enum class MediaSource { GALLERY }

class MediaFile(val uri: Uri, val file: File)

abstract class DefaultCallback {
    abstract fun onMediaFilesPicked(imageFiles: Array<out MediaFile>, source: MediaSource)
    open fun onImagePickerError(error: Throwable, source: MediaSource) {}
    open fun onCanceled(source: MediaSource) {}
}

class EasyImage private constructor(private val allowMultiple: Boolean) {
    /**
     * The context is ignored in this stub and only allowMultiple is kept, while EasyImage's
     * builder accepts further settings.
     */
    class Builder(context: Context) {
        private var allowMultiple = false
        fun allowMultiple(allowMultiple: Boolean) = apply { this.allowMultiple = allowMultiple }
        fun build() = EasyImage(allowMultiple)
    }

    fun openGallery(fragment: Fragment) = fragment.startActivityForResult(galleryIntent(), GALLERY)

    fun openGallery(activity: Activity) = activity.startActivityForResult(galleryIntent(), GALLERY)

    /** Takes the gallery's answer: picked images are copied to files, a cancel is reported as such. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callbacks: DefaultCallback) {
        if (requestCode != GALLERY) return
        if (resultCode != Activity.RESULT_OK) return callbacks.onCanceled(MediaSource.GALLERY)
        try {
            val clip = data?.clipData
            val uris = clip?.let { (0 until it.itemCount).map { i -> it.getItemAt(i).uri } } ?: listOfNotNull(data?.data)
            val files = uris.ifEmpty { error("No image was picked") }.map { MediaFile(it, copyToCache(activity, it)) }
            callbacks.onMediaFilesPicked(files.toTypedArray(), MediaSource.GALLERY)
        } catch (e: Exception) {
            callbacks.onImagePickerError(e, MediaSource.GALLERY)
        }
    }

    private fun galleryIntent() = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)

    private fun copyToCache(context: Context, uri: Uri): File {
        val resolver = context.contentResolver
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: "jpg"
        val file = File(File(context.cacheDir, "EasyImage").apply { mkdirs() }, "ei_${System.nanoTime()}.$extension")
        checkNotNull(resolver.openInputStream(uri)) { "Cannot read $uri" }.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private companion object {
        const val GALLERY = 34962
    }
}
