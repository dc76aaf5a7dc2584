/*
 * Shows a freshly loaded gift image on the host's gift view as a short pop: it zooms in, stays for
 * a moment, then zooms out and hides.
 */
package app.call.incall

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.BounceInterpolator
import app.ui.views.setVisible
import coil.target.Target
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

class ZoomImageTarget(private val host : InCallView) : Target {
    override fun onSuccess(result: Drawable) {
        host.giftPlayView.setImageDrawable(result)
        // The zoom-in runs for 400 ms, and its start callback makes the gift view visible before
        // the image grows.
        YoYo.with(Techniques.ZoomIn)
            .duration(400)
            .interpolate(AnticipateOvershootInterpolator())
            .onStart(ZoomAnimatorCallback(0, this))
            .playOn(host.giftPlayView)

        // This starts together with the zoom-in but is delayed by 2000 ms, so the image stays
        // about 1.6 s after the 400 ms zoom-in before shrinking. Its end callback hides the view
        // again.
        YoYo.with(Techniques.ZoomOut)
            .delay(2000)
            .duration(400)
            .interpolate(BounceInterpolator())
            .onEnd(ZoomAnimatorCallback(1, this))
            .playOn(host.giftPlayView)
    }

    override fun onError(error: Drawable?) {

    }

    override fun onStart(placeholder: Drawable?) {

    }

    /**
     * A kind of 0 shows the gift view and 1 hides it; any other value throws.
     */
    class ZoomAnimatorCallback(private val kind : Int, private val owner: ZoomImageTarget) : YoYo.AnimatorCallback {
        override fun call(animator: Animator)  {
            when(kind){
                0 -> owner.host.giftPlayView.setVisible(true)
                1 -> owner.host.giftPlayView.setVisible(false)
                else -> throw IllegalStateException()
            }
        }
    }

}
