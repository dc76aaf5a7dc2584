/*
 * Builds a centered loading screen in one vertical layout with Anko: a looping Lottie animation
 * above a white "Loading" label, with the animation started as soon as it is created.
 */
package app.call.rating

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.ui.views.getLatoRegularTypeface
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class LoadingUi : AnkoComponent<ViewGroup> {

    lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        val layout = verticalLayout {
            id = View.generateViewId()
            gravity = Gravity.CENTER

            ankoView({ LottieAnimationView(it) }, theme = 0) {
                id = View.generateViewId()
                setAnimation(R.raw.loading_animation)
                // With INFINITE repeat and playAnimation called here, the loop starts at build
                // time, and nothing in this class stops it.
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }.lparams(width = dip(97), height = dip(14.5F))

            textView {
                id = View.generateViewId()
                textColor = Color.WHITE
                textSize = 19.3F
                typeface = getLatoRegularTypeface()
                text = "Loading"
            }.lparams {
                topMargin = dip(77)
            }
        }
        // root is read from the context after verticalLayout has added the layout to it, so this
        // assignment must come after the layout is built. The layout is still what createView
        // returns.
        root = view
        layout
    }

}
