// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper, not
// served here): shows the image, and a crop takes the centre of it at the set aspect ratio.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.concurrent.thread

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    enum class CropShape { RECTANGLE, OVAL }

    enum class RequestSizeOptions { NONE }

    class CropResult(val uri: Uri?, val bitmap: Bitmap?, val error: Exception?) {
        val isSuccessful get() = error == null
    }

    fun interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    private var image: Bitmap? = null
    private var aspectX = 1
    private var aspectY = 1
    private var fixedAspectRatio = false
    private var maxWidth = Int.MAX_VALUE
    private var maxHeight = Int.MAX_VALUE
    private var listener: OnCropImageCompleteListener? = null
    private val main = Handler(Looper.getMainLooper())

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) { aspectX = aspectRatioX; aspectY = aspectRatioY }

    fun setFixedAspectRatio(fixed: Boolean) { fixedAspectRatio = fixed }

    fun setMaxCropResultSize(maxCropResultWidth: Int, maxCropResultHeight: Int) { maxWidth = maxCropResultWidth; maxHeight = maxCropResultHeight }

    // Shape, multi-touch and auto-zoom shape only the on-screen crop window, which this stand-in does
    // not draw; the saved crop is a rectangle either way.
    fun setCropShape(shape: CropShape) {}

    fun setMultiTouchEnabled(enabled: Boolean) {}

    fun setAutoZoomEnabled(enabled: Boolean) {}

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) { this.listener = listener }

    /** Decodes the image off the main thread, then shows it. */
    fun setImageUriAsync(uri: Uri) {
        thread {
            val bitmap = runCatching { open(uri).use { BitmapFactory.decodeStream(it) } }.getOrNull()
            main.post { image = bitmap; setImageBitmap(bitmap) }
        }
    }

    /**
     * Crops the centre of the image to the aspect ratio (the whole image when the ratio is free),
     * shrinks it to the max result size, writes it to [saveUri] and tells the listener.
     */
    fun saveCroppedImageAsync(saveUri: Uri, saveCompressFormat: Bitmap.CompressFormat, saveCompressQuality: Int,
                              reqWidth: Int, reqHeight: Int, options: RequestSizeOptions) {
        val done = requireNotNull(listener) { "mOnCropImageCompleteListener is not set" }
        val source = image
        thread {
            val result = try {
                val src = checkNotNull(source) { "No image to crop" }
                var w = src.width
                var h = src.height
                if (fixedAspectRatio) if (w * aspectY > h * aspectX) w = h * aspectX / aspectY else h = w * aspectY / aspectX
                val scale = minOf(1f, maxWidth.toFloat() / w, maxHeight.toFloat() / h)
                val cropped = Bitmap.createBitmap(src, (src.width - w) / 2, (src.height - h) / 2, w, h)
                val out = Bitmap.createScaledBitmap(cropped, (w * scale).toInt().coerceAtLeast(1), (h * scale).toInt().coerceAtLeast(1), true)
                val stream = if (saveUri.scheme == "file") FileOutputStream(File(saveUri.path!!)) else context.contentResolver.openOutputStream(saveUri)!!
                stream.use { out.compress(saveCompressFormat, saveCompressQuality, it) }
                CropResult(saveUri, out, null)
            } catch (e: Exception) {
                CropResult(null, null, e)
            }
            main.post { done.onCropImageComplete(this, result) }
        }
    }

    private fun open(uri: Uri) =
        if (uri.scheme == "file") FileInputStream(File(uri.path!!)) else context.contentResolver.openInputStream(uri)!!
}
