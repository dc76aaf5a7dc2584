package com.video.chat

import android.graphics.drawable.GradientDrawable

/**
 * A filled rectangle with its own radius, in pixels, at each corner: top-left, top-right,
 * bottom-right, bottom-left.
 */
fun createCornerRadiusBackground(color: Int, topLeft: Number, topRight: Number, bottomRight: Number, bottomLeft: Number) =
    GradientDrawable().apply {
        setColor(color)
        cornerRadii = listOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
            .map { it.toFloat() }.toFloatArray()
    }
