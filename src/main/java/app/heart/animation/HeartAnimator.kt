/*
 * Base for heart animators: holds a shared configuration and random source, and subclasses
 * implement addHeart to place and animate one heart view in a parent.
 */
package app.heart.animation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.util.DpUtil
import java.util.Random

abstract class HeartAnimator(
        protected val config: HeartConfig) {

    protected val random = Random()

    abstract fun addHeart(child: View, parent: ViewGroup)

    /**
     * Mutable sizes and timings; HeartLayout overwrites xOffset and yOffset after construction.
     */
    class HeartConfig(context: Context) {
        var xOffset = DpUtil.dpToPx(50, context)
        var yOffset = DpUtil.dpToPx(25, context)
        var xRange = DpUtil.dpToPx(40, context)
        var yRange = DpUtil.dpToPx(100, context)
        var segments = 6
        var bottomMargin = DpUtil.dpToPx(80, context)
        var width = DpUtil.dpToPx(32, context)
        var height = DpUtil.dpToPx(27, context)
        var duration = 3000
    }
}
