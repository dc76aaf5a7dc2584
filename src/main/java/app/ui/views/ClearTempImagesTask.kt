/*
 * After a one-second suspend, deletes the app's external temp_images folder recursively if storage
 * and folder exist.
 */
package app.ui.views

import com.video.chat.ChatApp
import kotlinx.coroutines.delay
import java.io.File

suspend fun ClearTempImagesTask(app: ChatApp) {
	delay(1000)
	app.getExternalFilesDir(null)?.path?.plus("/temp_images/")?.let {
		File(it).takeIf { folder -> folder.exists() }?.deleteRecursively()
	}
}
