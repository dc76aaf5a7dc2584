/*
 * Drives a pulse effect by copying each animator frame's value into an ImageView's scale and
 * alpha.
 */
package app.call.fragment

import android.animation.ValueAnimator
import android.widget.ImageView

class PulseAnimationListener(private val imageView: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or these casts throw.
        imageView.scaleX = animation.animatedValue as Float
        imageView.scaleY = animation.animatedValue as Float
        // Alpha drops as the scale grows: a value of 1.2 gives an alpha of 0.6.
        imageView.alpha = 1.8f - (animation.animatedValue as Float)
    }
}
