/*
 * A Runnable that puts one fixed drawable on an ImageView when run.
 */
package app.image.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageSetter(private val view: ImageView, private val drawable: Drawable) : Runnable {
	override fun run() {
		view.setImageDrawable(drawable)
	}
}
