/*
 * Runs a short shrink animation on two views of the target's dialog and hands the end of the
 * animation to IntroScaleEndAction.
 */
package app.ui.dialog

import android.view.animation.ScaleAnimation
import app.util.lazy.AnimationEndListener

class ScaleAnimationRunnable(private val target: AnimationListener) : Runnable {
    override fun run() {
        val dialog = target.dialog
        // Scales both axes from 1.0 to 0.9 around each view's centre; pivot type 1 is relative to
        // the view itself.
        val scaleAnimation = ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.duration = dialog.delayShort.toLong()
        scaleAnimation.setAnimationListener(AnimationEndListener(IntroScaleEndAction(dialog)))
        // The one animation object is started on both views so they shrink together.
        dialog.ui.reportImage.startAnimation(scaleAnimation)
        dialog.ui.profileContainer.startAnimation(scaleAnimation)
    }
}
