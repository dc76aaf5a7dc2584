/*
 * Flies a temporary view from a start point to an end point along a quadratic curve while it
 * grows, shrinks and fades. animate adds the child to the parent, builds scale and alpha sets
 * split at half the duration plus a path move over the full duration, hides the child and posts
 * the combined set to the main thread. The end listener then removes the child, so each call owns
 * one child from adding to removal.
 */
package app.ui.flyanim

import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import app.ui.anim2.PathAnimation

class ArcFlyAnimator(private val config: FlyAnimator.Config) : FlyAnimator(config) {

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var delay: Long = 0L

    override fun animate(child: View, parent: ViewGroup, establishedMass: Boolean) {
        parent.addView(child, ViewGroup.LayoutParams(mConfig.itemWidth, mConfig.itemHeight))

        val curvature = config.curvature
        val duration = mConfig.duration

        val minScale = 0.5f
        // With establishedMass the peak scale is random in [0.5, 0.9), e.g. nextFloat 0.5 gives
        // 0.5 + 0.5 × 0.4 = 0.7; otherwise it is fixed at 0.7.
        val maxScale = if (establishedMass) 0.5f + random.nextFloat() * (0.9f - minScale) else 0.7f
        /*first half of the total duration: grow and fade in*/
        val inDuration = (duration / 2).toLong()
        /*second half: shrink and fade out*/
        val outDuration = inDuration

        /*---- SCALE [START] ----*/
        val scaleAnim = AnimationSet(true).apply {
            /*[IN] before half of it*/
            addAnimation(ScaleAnimation(0.5f, maxScale, 0.5f, maxScale, 0.5f, 0.5f).apply {
                // The halving is integer division: duration 920 gives 460 ms in and 460 out, and
                // an odd 921 also gives 460 each, one ms short of the move.
                setDuration(inDuration)
            })
            /*[OUT] after half of it*/
            addAnimation(ScaleAnimation(maxScale, 0.3f, maxScale, 0.3f, 0.5f, 0.5f).apply {
                startOffset = inDuration
                setDuration(outDuration)
            })
        }
        /*---- SCALE [END] ----*/

        /*---- ALPHA [START] ----*/
        val alphaAnim = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0.5f, 1.0f).apply { setDuration(inDuration) })
            addAnimation(AlphaAnimation(1.0f, 0.0f).apply { startOffset = inDuration;setDuration(outDuration) })
        }
        /*---- ALPHA [END] ----*/

        /*---- CURVE [START] ----*/
        /*here starts the real computation to form a curve*/
        val startX = mConfig.startX.toFloat()
        // Y values are flipped with parent.height because Config counts Y upward from the
        // container bottom; controlY holds the start Y and leftY the end Y.
        val controlY = (parent.height - mConfig.startY).toFloat()

        val endX = mConfig.endX.toFloat()
        val leftY = (parent.height - mConfig.endY).toFloat()

        /*control point: horizontal distance plus curvature, half the vertical distance plus half the curvature*/
        val controlX = (if (endX > startX) endX - startX else startX - endX) + curvature
        val controlY_ = (if (controlY < leftY) leftY - controlY else controlY - leftY) / 2 + curvature / 2

        val path = Path().apply {
            moveTo(startX, controlY)
            quadTo(controlX, controlY_, endX, leftY)
        }

        val moveAnim = PathAnimation(path).apply { setDuration(duration.toLong()) }
        /*---- CURVE [END] ----*/

        AnimationSet(true).apply {
            addAnimation(scaleAnim)
            addAnimation(alphaAnim)
            addAnimation(moveAnim)
            interpolator = LinearInterpolator()
            setAnimationListener(AnimationEndListener(parent, child))
            setInterpolator(LinearInterpolator());
        }.also { child.visibility = View.GONE; handler.postDelayed(StartAnimationTask(child, it), delay) }
    }

    private inner class AnimationEndListener(private val parent: ViewGroup, private val view: View) : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Removal is posted rather than done here because the end callback arrives while the
            // parent is drawing its children, and removing then would change the child list
            // mid-draw.
            handler.post(RemoveViewTask())
        }

        override fun onAnimationStart(animation: Animation) {
            // This undoes the GONE set before posting, so the child stays hidden until its
            // animation actually begins.
            this.view.visibility = View.VISIBLE
        }

        inner class RemoveViewTask : Runnable {
            override fun run() {
                parent.removeView(view)
            }
        }

    }

    private class StartAnimationTask(private val view: View, private val animation: Animation) : Runnable {
        override fun run() {
            view.startAnimation(animation)
        }
    }
}
