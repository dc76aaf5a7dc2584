/*
 * Adapts a lambda to Animation.AnimationListener, calling it only when an animation ends and
 * ignoring start and repeat.
 */
package app.util.lazy

import android.view.animation.Animation

class AnimationEndListener(private val listener: (Animation) -> Unit) : Animation.AnimationListener {
   override fun onAnimationRepeat(animation: Animation) = Unit
   override fun onAnimationStart(animation: Animation) = Unit
   override fun onAnimationEnd(animation: Animation) = listener(animation)
}
