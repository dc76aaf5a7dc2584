/*
 * Fades the blocked-user popup view in over 500 ms when run, logging onStart under the popup's tag
 * and calling setVisibleOrInvisible(true) as the animation starts.
 */
package app.fenmevia

import android.util.Log
import app.ui.views.setVisibleOrInvisible
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

class PopupFadeInRunnable(val popup: BlockedUserPopup) : Runnable {
    override fun run() {
        YoYo.with(Techniques.FadeIn)
                .duration(500)
                .onStart { Log.d(popup.tag, "onStart"); popup.popupView.setVisibleOrInvisible(true) }
                .playOn(popup.popupView)
    }
}
