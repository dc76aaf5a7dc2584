/*
 * Shows the gift overlay when the animation it is attached to ends.
 */
package app.call.incall

import android.animation.Animator
import com.daimajia.androidanimations.library.YoYo
import app.ui.views.setVisible

class ShowGiftsOnEnd(private val host: InCallView) : YoYo.AnimatorCallback {
    override fun call(animator: Animator?) {
        host.giftsContainer.setVisible(true)
    }
}
