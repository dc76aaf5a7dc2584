/*
 * Animation callback that sets the popup view to GONE when invoked, so it leaves the layout.
 */
package app.fenmevia

import android.animation.Animator
import android.view.View
import com.daimajia.androidanimations.library.YoYo

class PopupHideCallback(val popup: BlockedUserPopup) : YoYo.AnimatorCallback {
    override fun call(animator: Animator?) {
        popup.popupView.visibility = View.GONE
    }
}
