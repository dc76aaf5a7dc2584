/*
 * Builds a full-size banner view with Anko. A background picture is cropped to fill the whole
 * area. A regular-weight body text is pinned to the bottom centre, with a bold title stacked
 * directly above it. createView must run before any field is read, because it is the only code
 * that fills the lateinit references that callers use to set the texts or reach the built
 * RelativeLayout.
 */
package app.premium.banner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.dimens.dp as scaledSize
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

class BackgroundTextLayout: AnkoComponent<ViewGroup> {

    /**
     * Holds the same RelativeLayout that createView returns, set in the final apply once every
     * child exists; reading it before createView throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    lateinit var title: TextView
    lateinit var body: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): RelativeLayout = with(ui) {
        relativeLayout {
            val margin = dip(30)
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            // Added first, so it draws beneath both text views; CENTER_CROP scales the drawable to
            // cover the whole match-parent area and cuts off whatever overflows.
            imageView {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.CENTER_CROP
                imageResource = R.drawable.banner_background
            }.lparams {
                width = matchParent
                height = matchParent
            }

            // The body is declared before the title because the title's above(body) rule needs
            // this generated id to anchor to; minLines = 2 keeps at least two lines of height, so
            // a one-line or empty body does not move the title.
            textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                minLines = 2
                textSize = 15f
                textColorResource = R.color.white
                typeface = this.getLatoRegularTypeface()
            }.lparams {
                leftMargin = margin
                rightMargin = margin
                bottomMargin = scaledSize(8)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }.apply {
                body = this
            }

            // No id is generated here, since no other view is positioned relative to the title.
            textView {
                gravity = Gravity.CENTER
                textSize = 20f
                textColorResource = R.color.white
                typeface = this.getLatoBoldTypeface()
            }.lparams {
                leftMargin = margin
                rightMargin = margin
                bottomMargin = dip(5)
                above(body)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }.apply {
                title = this
            }
        }.apply {
            this@BackgroundTextLayout.rootView = this
        }
    }
}
