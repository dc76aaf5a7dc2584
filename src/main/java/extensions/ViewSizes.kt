package extensions

import android.view.View
import android.view.ViewGroup

/**
 * Size and elevation setters in pixels; a view without layout params gets wrap-content ones first.
 */
private fun View.params() = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

fun View.setWidth(px: Int) { layoutParams = params().apply { width = px } }

fun View.setHeight(px: Int) { layoutParams = params().apply { height = px } }

fun View.setElevationPx(px: Int) { elevation = px.toFloat() }
