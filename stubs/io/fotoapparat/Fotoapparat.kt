// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat, not served here): a plain camera device. There is
// no camera on this host, so a picture is a generated solid-colour frame of the preview view's size.
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView
import java.util.concurrent.Callable
import java.util.concurrent.Executors

class Fotoapparat(
    context: Context,
    private val view: CameraView,
    lensPosition: Iterable<LensPosition>.() -> LensPosition?,
    cameraConfiguration: CameraConfiguration
) {
    private val lens = listOf(LensPosition.Back, LensPosition.Front).lensPosition()
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }

    /** Shows the preview (the frame colour) in the camera view. */
    fun start() {
        view.setBackgroundColor(frameColor())
    }

    fun stop() {
        view.background = null
    }

    fun takePicture(): PhotoResult {
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val color = frameColor()
        val photo = executor.submit(Callable {
            BitmapPhoto(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, 0)
        })
        return PhotoResult(photo)
    }

    private fun frameColor() = if (lens == LensPosition.Front) Color.DKGRAY else Color.GRAY
}
