/*
 * Loads an image file shrunk to fit inside a width by height box, keeping its aspect ratio, then
 * turns it upright using its EXIF orientation. A bounds-only decode gives the source size, from
 * which the target size and a power-of-two sample size are worked out. A second decode reads the
 * sampled pixels, which are drawn with a scale matrix into a new ARGB_8888 bitmap and then
 * rotated. It returns null for a zero-sized source or when memory runs out.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import app.ui.views.logError
import java.io.File
import java.io.IOException

object BitmapScaler {
	fun scaleBitmap(imageFile: File, width: Float, height: Float): Bitmap? {
		val options = BitmapFactory.Options()
		options.inJustDecodeBounds = true
		var bmp = BitmapFactory.decodeFile(imageFile.absolutePath, options)
		val actualHeight = options.outHeight
		val actualWidth = options.outWidth

		// A zero dimension stops here, which also keeps the ratio below from dividing by zero.
		if (actualHeight == 0 || actualWidth == 0) {
			logError(
				BitmapScaler, "ImageUtils",
				"Wrong resource image size: actualHeight = " +
				actualHeight + ", actualWidth = " +
				actualWidth + ", path = " +
				imageFile.absolutePath
			)
			return null
		}

		val imgRatio = actualWidth.toFloat() / actualHeight.toFloat()
		val maxRatio = width / height

		var newWidth = actualWidth
		var newHeight = actualHeight
		if (actualHeight > height || actualWidth > width) {
			// The side that overflows most sets the scale. For example, a 4000x3000 image in a
			// 1000x1000 box has imgRatio 1.33, above maxRatio 1, which gives 1000x750. Images
			// already inside the box keep their size.
			if (imgRatio < maxRatio) {
				newWidth = (height / actualHeight * actualWidth).toInt()
				newHeight = height.toInt()
			} else if (imgRatio > maxRatio) {
				newWidth = width.toInt()
				newHeight = (width / actualWidth * actualHeight).toInt()
			} else {
				newWidth = width.toInt()
				newHeight = height.toInt()
			}
		}

		var inSampleSize = 1
		if (actualHeight > newHeight || actualWidth > newWidth) {
			val halfHeight = actualHeight / 2
			val halfWidth = actualWidth / 2

			// downsampling halves the size only while the result stays at or above the target
			inSampleSize = 1
			// For that 4000x3000 to 1000x750 case, the halves are 2000x1500, so inSampleSize goes
			// 1, 2, 4 and stops when 500 falls below 1000; the decode is then 1000x750.
			while ((halfHeight / inSampleSize) >= newHeight &&
					(halfWidth / inSampleSize) >= newWidth) {
				inSampleSize *= 2
			}
		}

		options.inSampleSize = inSampleSize
		options.inJustDecodeBounds = false
		options.inDither = false
		options.inPurgeable = true
		options.inInputShareable = true
		options.inTempStorage = ByteArray(16384)

		try {
			bmp = BitmapFactory.decodeFile(imageFile.absolutePath, options)
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			return null
		}
		var scaledBitmap: Bitmap? = null
		try {
			scaledBitmap =
				Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
		} catch (e: OutOfMemoryError) { e.printStackTrace() }

		if (bmp != null && scaledBitmap != null) {
			// After the second decode, outWidth and outHeight hold the sampled size, so these
			// ratios stretch the decoded bitmap onto newWidth by newHeight.
			val ratioX = newWidth / options.outWidth.toFloat()
			val ratioY = newHeight / options.outHeight.toFloat()
			val middleX = newWidth / 2.0f
			val middleY = newHeight / 2.0f

			val scaleMatrix = Matrix()
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

			val canvas = Canvas(scaledBitmap)
			canvas.setMatrix(scaleMatrix)
			canvas.drawBitmap(bmp, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG))

			bmp.recycle()

			try {
				val exif = ExifInterface(imageFile.absolutePath)
				val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
				val matrix = Matrix()
				// EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degrees; any other value
				// keeps the identity matrix.
				if (orientation == 6) {
					matrix.postRotate(90f)
				} else if (orientation == 3) {
					matrix.postRotate(180f)
				} else if (orientation == 8) {
					matrix.postRotate(270f)
				}
				scaledBitmap = Bitmap.createBitmap(
					scaledBitmap, 0, 0,
					scaledBitmap.width, scaledBitmap.height,
					matrix, true
				)
			} catch (e: IOException) { e.printStackTrace() }
		}

		return scaledBitmap
	}
}
