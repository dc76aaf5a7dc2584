package app.image.anim

import android.view.View

/** Moves the view back up into place, from below its bottom edge. */
fun View.slideFromBottom() = animate().translationY(0f).start()

/** Moves the view down by its own height, out below its bottom edge. */
fun View.slideToBottom() = animate().translationY(height.toFloat()).start()
