/*
 * Plays a short grow-in effect by scaling two owner views from 90% to full size about their
 * centres, using the owner's duration.
 */
package app.ui.dialog

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class AnimationListener2(private val owner: AnimationOwner) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        owner.viewsOf.back.post {
            // The work is posted to the back view's queue, so it runs on that view's thread after
            // the calling code returns. One animation instance drives both views, so they start in
            // step.
            val scaleIn = ScaleAnimation(
                0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = owner.duration
            }

            owner.viewsOf.front.startAnimation(scaleIn)
            owner.viewsOf.back.startAnimation(scaleIn)
        }
    }
}
