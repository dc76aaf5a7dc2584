/*
 * Waits half a second, then starts two endlessly repeating 900 ms animations on the view, with a
 * 100 ms start offset. One stretches the view to at most 1.09 times its width and 1.5 times its
 * height. The other fades it from opaque to transparent. Both write the view's properties directly
 * in applyTransformation and ignore the Transformation.
 */
package app.ui.anim

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Transformation
import kotlinx.coroutines.delay

suspend fun startAnimation(view: View) {
  delay(500)
  // Passing false lets each child keep its own interpolator instead of sharing the set's.
  val animationSet =
      AnimationSet(false).apply {
        startOffset = 100L
        addAnimation(object : Animation() {
          override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // At interpolatedTime 0.5, scaleX is 1.045 and scaleY is 1.25.
            view.scaleX = 1f + 0.09f * interpolatedTime
            view.scaleY = 1f + 0.5f * interpolatedTime
          }
        }.apply {
          setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
              view.scaleX = 1f
              view.scaleY = 1f
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
          })
          duration = 900L
          interpolator = AccelerateDecelerateInterpolator()
          repeatCount = Animation.INFINITE
        })
        addAnimation(object : Animation() {
          override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            view.alpha = 1f - interpolatedTime
          }
        }.apply {
          duration = 900L
          interpolator = AccelerateDecelerateInterpolator()
          repeatCount = Animation.INFINITE
        })
      }
  view.startAnimation(animationSet)
}
