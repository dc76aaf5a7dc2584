/*
 * Writes a shrunk, upright copy of imageFile to destinationPath using BitmapScaler, then
 * Bitmap.compress with the given format and quality. It creates the parent directories and the
 * file first. Exceptions go to Crashlytics, and the stream is flushed and closed in finally. The
 * caller gets a File for destinationPath in every case, even if nothing was written.
 */
package app.image

import android.graphics.Bitmap
import app.ui.views.logDebug
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream

class CompressImageJob(
	private val destinationPath: String,
	private val imageFile: File,
	private val maxWidth: Float,
	private val maxHeight: Float,
	private val format: Bitmap.CompressFormat,
	private val quality: Int
) {
	/**
	 * Must be set before invoke, since every log call reads it.
	 */
	lateinit var scope: CoroutineScope

	fun invoke(): File {
		logDebug(scope, "ImageUtils", "compressImage destinationPath: "+destinationPath)
		logDebug(scope, "ImageUtils", "compressImage imageFile: "+imageFile.path)

		var out: FileOutputStream? = null
		try {
			val file = File(destinationPath)
			// mkdirs runs while this log message is built, so the directory is only created
			// because of this line.
			logDebug(scope, "ImageUtils", "compressImage file.parentFile?.mkdirs(): "+file.parentFile?.mkdirs())
			logDebug(scope, "ImageUtils", "compressImage dir: "+file.parentFile?.path+". exist: "+file.parentFile?.exists())
			if (file.exists() || file.createNewFile()) {
				logDebug(scope, "ImageUtils", "file.exists")
				out = FileOutputStream(destinationPath)
				val bmp = BitmapScaler.scaleBitmap(imageFile, maxWidth, maxHeight)
				bmp?.compress(format, quality, out)
			} else { return File(destinationPath) }
		} catch (error: Exception) {
			FirebaseCrashlytics.getInstance().recordException(error)
		} finally {
			out?.flush()
			out?.close()
		}

		return File(destinationPath)
	}
}
