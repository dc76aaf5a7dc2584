/*
 * Swaps the like button for its Lottie animation while it plays and swaps back when it ends or is
 * cancelled, then removes every animator listener from that view, so each play needs a listener
 * added again.
 */
package app.profile.preview

import android.animation.Animator
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class PreviewAnimatorListener(val previewView: ProfilePreviewView, val animationView: LottieAnimationView) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Posted to the view's message queue, so these changes run after this callback returns;
        // cancel applies the same changes at once.
        animationView.post {
            animationView.visibility = View.GONE
            previewView.sendLikeView.visibility = View.VISIBLE
            animationView.removeAllAnimatorListeners()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        animationView.visibility = View.GONE
        previewView.sendLikeView.visibility = View.VISIBLE
        animationView.removeAllAnimatorListeners()
    }

    override fun onAnimationStart(animation: Animator) {
        animationView.post {
            animationView.visibility = View.VISIBLE
            previewView.sendLikeView.visibility = View.INVISIBLE
        }
    }
}
