/*
 * Builds a list row 80 dp high holding a centred, looping Lottie loading animation. Once
 * createView has run, the animation is reachable through loadingView and the row through rootView.
 */
package app.liked.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class LoadingItemView : AnkoComponent<ViewGroup> {

    private var loadingHeight = 0

    lateinit var loadingView: LottieAnimationView

    lateinit var rootView: View
        private set

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()

            loadingHeight = dip(80)
            // The row's own layout params fix its height at loadingHeight.
            layoutParams = RelativeLayout.LayoutParams(matchParent, loadingHeight)

            loadingView = ankoView({ LottieAnimationView(it) }, theme = 0) {
                id = View.generateViewId()

                setAnimation(R.raw.loading_animation)
                // A repeatCount of -1 loops forever, and repeatMode 1 restarts from the beginning
                // on each loop.
                repeatCount = -1
                repeatMode = 1
            }.lparams(dip(33), dip(32.7f)) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }.apply {
            this@LoadingItemView.rootView = ui.view
        }
    }
}
