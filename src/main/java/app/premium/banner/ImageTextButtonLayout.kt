/*
 * Builds a banner with Anko from the bottom up. A regular body text is pinned to the bottom, with
 * a bold title above it. Above the title is a fixed-height strip holding a centred picture, with a
 * rounded, bordered text button overlapping its lower edge. Each text view gets a generated id
 * because the view stacked above it anchors to it. createView must run first, since it alone fills
 * the lateinit fields that callers use to set the texts, picture and button label.
 */
package app.premium.banner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.dimens.dp as scaledSize
import app.ui.views.createBackgroundRoundedBorder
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

class ImageTextButtonLayout: AnkoComponent<ViewGroup> {

    lateinit var rootView: View

    lateinit var title: TextView
    lateinit var body: TextView
    lateinit var imageView: ImageView
    lateinit var buttonView: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): RelativeLayout = with(ui) {
        relativeLayout {
            val margin = dip(35)
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            // minLines = 2 reserves two lines of height, so a short or empty body does not shift
            // the title and strip stacked above it.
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

            // Children of this FrameLayout overlap in declaration order, so the button added
            // second is drawn over the picture.
            frameLayout {
                id = View.generateViewId()

                imageView {
                    adjustViewBounds = true
                }.lparams {
                    width = wrapContent
                    height = matchParent
                    gravity = Gravity.CENTER
                }.apply {
                    imageView = this
                }

                // Used for both the height and the radius, so the radius passed is half the
                // height; for example, 28 dp gives 14 dp, which rounds each end into a semicircle.
                val buttonHeight = dip(28)
                textView {
                    background = this.createBackgroundRoundedBorder(R.color.premium_count_down_bg, buttonHeight / 2f, R.color.white, dip(1))
                    gravity = Gravity.CENTER
                    textSize = 15.3f
                    textColorResource = R.color.white
                    typeface = this.getLatoRegularTypeface()
                }.lparams {
                    width = dip(100)
                    height = buttonHeight
                    // Bottom-centre gravity puts the 100 dp by 28 dp button on the strip's lower
                    // edge, over the bottom of the match-parent-high picture.
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }.apply {
                    buttonView = this
                }
            }.lparams {
                width = matchParent
                height = scaledSize(29)
                above(title)
            }
        }.apply {
            this@ImageTextButtonLayout.rootView = this
        }
    }
}
