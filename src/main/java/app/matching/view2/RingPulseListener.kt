/*
 * Maps each animated value v in the range 0..1 to a scale of v and an alpha of 1 - v. At v = 0.25,
 * the ring is a quarter of its size and 75% opaque.
 */
package app.matching.view2

import android.animation.ValueAnimator
import android.widget.ImageView

class RingPulseListener(val image: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        image.scaleX = animator.animatedValue as Float
        image.scaleY = animator.animatedValue as Float
        image.alpha = 1 - animator.animatedValue as Float
    }
}
