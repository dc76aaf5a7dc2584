/*
 * Builds a full-screen message screen that starts GONE, with a background drawable, a top image, a
 * column holding a title, a description and a rounded action button, and a back image at
 * top-start. show and hide switch root's visibility at once, with no transition. createView must
 * run first because root is lateinit, and backButton and actionButton are exposed for listeners
 * but stay null until then.
 */
package app.ui.nomatch

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.views.dpHeight as dp
import app.ui.views.dpHeight as paddingDp
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelectorWithBorder
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class NoMatchFoundComponent : AnkoComponent<Context> {
    lateinit var root: View
    var backButton: ImageView? = null
    var actionButton: TextView? = null
    fun hide() {
        root.visibility = View.GONE
    }

    fun show() {
        root.visibility = View.VISIBLE
    }

    override fun createView(ui: AnkoContext<Context>): View {
        ui.frameLayout {
            id = View.generateViewId()
            setBackgroundResource(R.drawable.match_not_found_bg)
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            visibility = View.GONE
            imageView {
                id = View.generateViewId()
                // adjustViewBounds lets the wrapContent width follow the image's aspect ratio at
                // the fixed dp(44) height.
                adjustViewBounds = true
                imageResource = R.drawable.no_match_found_image
            }.lparams(wrapContent, dp(44), Gravity.CENTER_HORIZONTAL or Gravity.TOP) {
                topMargin = dp(5)
            }
            // Title, description and button stack top to bottom, each offset from the one above by
            // its own topMargin.
            verticalLayout {
                orientation = LinearLayout.VERTICAL
                textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    textResource = R.string.dialog_everyone_busy_title
                    textSize = 13.3f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                }.lparams(matchParent, wrapContent)

                textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    textResource = R.string.dialog_everyone_busy_description
                    textSize = 13.3f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                }.lparams(matchParent, wrapContent) {
                    topMargin = dp(1)
                }


                // One value sets both the button height and its corner radius, so the ends round
                // off fully. The radius is buttonHeight / 2 in integer division, so a height of 45
                // gives 22.
                val buttonHeight = dp(6.5)
                textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    // paddingDp is the same dpHeight function imported under a second name, so
                    // this padding uses the same scale as dp.
                    leftPadding = paddingDp(9)
                    rightPadding = paddingDp(9)
                    background = createBackgroundRounded(R.color.white, cornerRadius = buttonHeight / 2)
                    textResource = R.string.dialog_everyone_busy_button_text
                    textColorResource = R.color.no_match_found_blue_text
                    typeface = getLatoBoldTypeface()
                    textSize = 15.3f
                    actionButton = this
                }.lparams(wrapContent, buttonHeight) {
                    topMargin = dp(3)
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dp(44)
            }
            imageView {
                id = View.generateViewId()
                // Clickable, so it takes taps and enters the pressed state that its selector
                // background is built from.
                isClickable = true
                backButton = this
                background = createBackgroundSelectorWithBorder(R.drawable.no_match_button_bg_pressed, R.drawable.no_match_button_bg_default)
            }.lparams {
                marginStart = dip(31)
                topMargin = dip(35)
            }
        }
        // root is the outer frame that show and hide toggle, so it must be set here before either
        // is called.
        root = ui.view
        return root
    }

}
