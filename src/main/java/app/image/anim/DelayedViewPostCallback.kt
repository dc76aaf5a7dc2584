/*
 * A YoYo animator callback that runs action later through the view's post queue; it accepts a null
 * animator.
 */
package app.image.anim

import android.animation.Animator
import android.view.View
import com.daimajia.androidanimations.library.YoYo

class DelayedViewPostCallback(private val view: View, private val action: () -> Unit) : YoYo.AnimatorCallback {
    override fun call(animator: Animator?) {
        view.post(action)
    }
}
