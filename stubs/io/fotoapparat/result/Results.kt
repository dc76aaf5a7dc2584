// Stand-in for Fotoapparat's picture results (io.fotoapparat:fotoapparat, not served here).
package io.fotoapparat.result

import android.graphics.Bitmap
import java.util.concurrent.Future

class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)

/** A result still being produced on the camera's thread. */
class PendingResult<T>(private val future: Future<T>) {
    /** Blocks until the result is there. */
    fun await(): T = future.get()
}

class PhotoResult(private val photo: Future<BitmapPhoto>) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult(photo)
}
