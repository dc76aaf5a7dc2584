package app.ui.dimens

import android.content.res.Resources

/**
 * Layout sizes in pixels: dp converts density-independent pixels, screenWidthPercent takes a share
 * of the screen width.
 */
fun dp(value: Number): Int = (value.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

fun screenWidthPercent(percent: Number): Int =
    (Resources.getSystem().displayMetrics.widthPixels * percent.toFloat() / 100).toInt()

fun screenHeightPercent(percent: Number): Int =
    (Resources.getSystem().displayMetrics.heightPixels * percent.toFloat() / 100).toInt()
