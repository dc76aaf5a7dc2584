/*
 * Builds a banner with Anko as three stacked rows anchored to the bottom. A regular body text sits
 * at the bottom, with a bold title directly above it. Above the title is a fixed-height,
 * full-width strip with one centred picture. Views are declared bottom-first so each above() rule
 * can use the id generated for the view beneath it. createView must run before the lateinit fields
 * are read; it fills them so callers can set the picture and texts afterwards.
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
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ImageTextLayout: AnkoComponent<ViewGroup> {

    /**
     * Holds the RelativeLayout that createView returns, assigned only after all three rows exist.
     */
    lateinit var rootView: View

    lateinit var imageView: ImageView
    lateinit var title: TextView
    lateinit var body: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): RelativeLayout = with(ui) {
        relativeLayout {
            val margin = dip(35)
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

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

            // dip(5) bottomMargin separates the title from the body; its generated id is what the
            // strip's above(title) rule uses.
            textView {
                id = View.generateViewId()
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

            frameLayout {
                id = View.generateViewId()

                // matchParent height with wrapContent width and adjustViewBounds keeps the
                // picture's aspect ratio inside the strip, centred by the FrameLayout gravity.
                imageView {
                    adjustViewBounds = true
                }.lparams {
                    width = wrapContent
                    height = matchParent
                    gravity = Gravity.CENTER
                }.apply {
                    imageView = this
                }
            }.lparams {
                width = matchParent
                height = scaledSize(29)
                above(title)
            }
        }.apply {
            this@ImageTextLayout.rootView = this
        }
    }
}
