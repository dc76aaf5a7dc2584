/*
 * Builds a full-screen loading overlay that starts GONE, with a full-size image, a 40 dip close
 * image at top-start, a mounted PopupUi at the bottom and a looping Lottie animation above it.
 * show and hide animate root's visibility inside transitionsContainer, and the animation alone can
 * be toggled through loadingAnimation. createView must run before show, hide or any read of state,
 * since those are lateinit.
 */
package app.ui.loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.views.dpHeight as dp
import app.mainflow.MainFlowUi
import app.ui.views.mountComponent
import chat.popup.ui.PopupUi
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.videochat.olivelite.R
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sp
import org.jetbrains.anko.wrapContent

class LoadingComponent(val transitionsContainer: ViewGroup) : AnkoComponent<Context> {
    lateinit var root: View
    lateinit var state: PopupUi
    var loadingAnimation: View? = null
    var closeButton: ImageView? = null

    fun hide() {
        // animates the visibility change inside the container
        TransitionManager.beginDelayedTransition(transitionsContainer, AutoTransition())
        root.visibility = View.GONE
    }

    /**
     * The transition is begun before the visibility change so it records the starting state;
     * swapping the two lines would skip the animation.
     */
    fun show() {
        TransitionManager.beginDelayedTransition(transitionsContainer, AutoTransition())
        root.visibility = View.VISIBLE
    }

    /**
     * The ?. calls make this and hideLoadingAnimation do nothing until createView has set
     * loadingAnimation.
     */
    fun showLoadingAnimation() { loadingAnimation?.visibility = View.VISIBLE }

    fun hideLoadingAnimation() { loadingAnimation?.visibility = View.GONE }

    override fun createView(ui: AnkoContext<Context>): View {
        ui.frameLayout {
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            visibility = View.GONE
            imageView {
                id = View.generateViewId()
            }.lparams(matchParent, matchParent, Gravity.CENTER)


            imageView {

                id = View.generateViewId()
                closeButton = this
                // Clickable so it takes taps itself; a listener can be attached through
                // closeButton.
                isClickable = true
                imageResource = R.drawable.loading_image
            }.lparams(dip(40), dip(40)) {
                marginStart = dip(15)
                topMargin = dip(40)
            }
            mountComponent(this, PopupUi()) {
                state = this
                root.id = View.generateViewId()
            }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM) {
                leftMargin = dip(57)
                rightMargin = dip(57)
                bottomMargin = dp(30)
            }
            // Playback starts at creation and repeats without end, even while root is still GONE.
            loadingAnimation = ankoView({ LottieAnimationView(it) }, theme = 0) {
                id = View.generateViewId()
                setAnimation(R.raw.loading_animation)
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }.lparams(dip(97), sp(14.5f), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM) {
                // Raised by pageLimit dip above the base 64 dip; with a pageLimit of 10 the margin
                // is 74 dip.
                bottomMargin = dip(64) + dip(MainFlowUi.pageLimit)
            }
        }
        root = ui.view
        return root
    }


}
