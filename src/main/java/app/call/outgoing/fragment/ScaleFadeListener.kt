package app.call.outgoing.fragment

import android.animation.ValueAnimator
import android.widget.ImageView

/**
 * ScaleFadeListener - AnimatorUpdateListener for scale + fade animations
 *
 * Scales the target ImageView by the animated value and fades it out as it grows.
 *
 * USAGE EXAMPLE:
 * ```
 * val listener = ScaleFadeListener(myImageView)
 * animator.addUpdateListener(listener)
 * ```
 *
 * Scale+fade animation behavior:
 * - Formula: scaleX/Y = animatorValue, alpha = 1.8 - animatorValue
 *
 * @param imageView The ImageView to animate
 */
class ScaleFadeListener(
    private val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Scale follows the animated value and alpha falls as it grows: at 1.0 the view is full size
     * with alpha 0.8, at 1.8 it is fully transparent. The value must be a Float or the cast
     * throws.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Update scale
        imageView.scaleX = animator.animatedValue as Float
        imageView.scaleY = animator.animatedValue as Float
        
        // Fade out as the scale grows: alpha = 1.8 - animatorValue
        imageView.alpha = 1.8f - animator.animatedValue as Float
    }
}
