/*
 * Floats each added heart up a randomized two-part Bézier curve while it tilts, pops its scale in
 * and fades out, then removes it. addHeart adds the child, builds the path and starts a
 * PathAnimation that moves the view along it each frame. HeartAnimationListener keeps a running
 * count of hearts and posts each child's removal when its animation ends. addHeart reads that
 * count, so hearts launched while many are active rise higher.
 */
package app.heart.animation

import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import java.util.concurrent.atomic.AtomicInteger

internal class BezierHeartAnimator(
    config: HeartAnimator.HeartConfig) : HeartAnimator(config) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Number of hearts whose animations have started and not yet ended.
     */
    private val activeCount = AtomicInteger(0)

    override fun addHeart(child: View, parent: ViewGroup) {
        parent.addView(child, ViewGroup.LayoutParams(config.width, config.height))

        val x1 = random.nextInt(config.xRange) + config.xOffset
        val x2 = random.nextInt(config.xRange) + config.xOffset
        val bottomY = parent.height - config.yOffset
        // Each running heart adds 15 px to the rise; e.g. bottomMargin 200 with 3 active gives 445
        // before the random yRange part.
        val endOffset = config.bottomMargin * 2 + activeCount.get() * 15
        val yRangeWithOffset = random.nextInt(config.yRange) + endOffset
        val segmentStep = yRangeWithOffset / config.segments
        val endY = bottomY - yRangeWithOffset
        val middleY = bottomY - yRangeWithOffset / 2

        val path = Path()
        // The curve starts at (xOffset, bottomY), bends to x1 at the middle height and ends at x2
        // at endY; segmentStep sets the control points' vertical distance from each end.
        path.moveTo(config.xOffset.toFloat(), bottomY.toFloat())
        path.cubicTo(
                config.xOffset.toFloat(), (bottomY - segmentStep).toFloat(),
                (x1 + 0).toFloat(), (middleY + segmentStep).toFloat(),
                (x1 + 0).toFloat(), middleY.toFloat())
        path.lineTo((x1 + 0).toFloat(), middleY.toFloat())
        path.cubicTo(
                (x1 + 0).toFloat(), (middleY - segmentStep).toFloat(),
                (x2 + 0).toFloat(), (endY + segmentStep).toFloat(),
                (x2 + 0).toFloat(), endY.toFloat())

        // The final tilt is uniform in [-14.3, 14.3) degrees and is reached gradually.
        val heartAngle = random.nextFloat() * 28.6f - 14.3f
        val pathAnimation = PathAnimation(path, heartAngle, parent, child)
        pathAnimation.duration = config.duration.toLong()
        pathAnimation.interpolator = LinearInterpolator()
        pathAnimation.setAnimationListener(HeartAnimationListener(parent, child))
        pathAnimation.interpolator = LinearInterpolator()
        child.startAnimation(pathAnimation)
    }

    private class PathAnimation(path: Path, private val rotation: Float,
                                parent: View, private val view: View) : Animation() {

        private val pathMeasure = PathMeasure(path, false)
        private val pathLength = pathMeasure.length

        init {
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
            val matrix = transformation.matrix
            // Only the position flag is passed, so the matrix moves the view to the point at this
            // fraction of the path without turning it along the tangent.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG)
            view.rotation = rotation * interpolatedTime
            val scaleFactor: Float
            // The thresholds are 1/15 and 1/10 of the run: scale grows from 0.2 to 1.1, e.g. 0.65
            // at interpolatedTime 0.0333, then eases to 1.0.
            val time = interpolatedTime * 3000
            if (time < 200) {
                scaleFactor = (0.2f + (interpolatedTime - 0.0) / 0.06666667f * 0.9f).toFloat()
            } else if (time < 300) {
                scaleFactor = (1.1f + (interpolatedTime - 0.06666667014360428) / 0.03333333134651184 * -0.10000002384185791).toFloat()
            } else {
                scaleFactor = 1f
            }
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor
            //透明度
            transformation.alpha = 1f - interpolatedTime
        }
    }

    private inner class HeartAnimationListener(
            private val parent: ViewGroup, private val child: View) :
            Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
            activeCount.incrementAndGet()
        }

        override fun onAnimationEnd(animation: Animation) {
            // Removal is posted so the child list is not changed from inside the animation
            // callback.
            handler.post(RemoveViewTask())
            activeCount.decrementAndGet()
        }

        override fun onAnimationRepeat(animation: Animation) {}

        private inner class RemoveViewTask : Runnable {

            override fun run() {
                parent.removeView(child)
            }
        }
    }

    companion object
}
