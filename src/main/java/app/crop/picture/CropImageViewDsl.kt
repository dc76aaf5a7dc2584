/*
 * Adds a cropImageView builder to Anko layouts: it creates a CropImageView with theme 0 and
 * applies init.
 */
package app.crop.picture

import android.view.ViewManager
import com.theartofdev.edmodo.cropper.CropImageView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.cropImageView(init: CropImageView.() -> Unit = {}): CropImageView = ankoView({ CropImageView(it) }, 0, init)
