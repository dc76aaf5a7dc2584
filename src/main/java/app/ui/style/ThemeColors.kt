/*
 * Holds fixed ARGB theme colors and builds a red background with rounded corners.
 */
package app.ui.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

open class ThemeColors {

    val shadowColor = Color.parseColor("#29000000")
    val blueColor = Color.parseColor("#00c7fe")
    val redColor = Color.parseColor("#ec4738")
    val whiteColor = Color.parseColor("#ffffff")
    val avatarPendingColor = Color.parseColor("#ec4738")
    val dimColor = Color.parseColor("#4D000000")
    val followStartColor = Color.parseColor("#4D000000")
    val incomingMessageColor = Color.parseColor("#f4f7f9")
    /**
     * Same value as blueColor.
     */
    val outgoingMessageColor = blueColor

    fun createBackground(radius: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Radii come as x,y pairs for top-left, top-right, bottom-right, bottom-left, so the
            // zeros leave only the bottom-right corner square.
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, radius, radius)
            setColor(redColor)
        }
    }
}
