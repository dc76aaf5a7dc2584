package app.image

import android.graphics.Bitmap
import android.graphics.Matrix

object ImageUtils {
    /**
     * Turns a camera frame upright (the camera reports its clockwise rotation) and mirrors it
     * left to right, as a front-camera preview shows it.
     */
    fun flipX(bitmap: Bitmap, rotationDegrees: Float): Bitmap {
        val matrix = Matrix().apply {
            postRotate(-rotationDegrees)
            postScale(-1f, 1f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
