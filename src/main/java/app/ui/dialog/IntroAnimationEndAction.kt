package app.ui.dialog

import android.view.View
import android.view.animation.Animation

/** End of DialogUserIntro's zoom-in: posts the pulse (ScaleAnimationRunnable) on the dialog root. */
class IntroAnimationEndAction(val dialog: DialogUserIntro) : (Animation) -> Unit {
    override fun invoke(animation: Animation) {
        dialog.ui.root.post(ScaleAnimationRunnable(this))
    }
}

typealias AnimationListener = IntroAnimationEndAction

/** The views a pulse scales back (front, back) and how long that takes. */
interface AnimationOwner {
    val viewsOf: PulseViews
    val duration: Long
}

class PulseViews(val front: View, val back: View)

/** End of the pulse's shrink: AnimationListener2 grows the report image and card back over delayLong. */
fun IntroScaleEndAction(dialog: DialogUserIntro) = AnimationListener2(object : AnimationOwner {
    override val viewsOf = PulseViews(dialog.ui.reportImage, dialog.ui.profileContainer)
    override val duration = dialog.delayLong
})
