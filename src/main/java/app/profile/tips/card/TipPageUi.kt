/*
 * Builds one tip page in code with Anko: a centred vertical layout whose first row puts an icon
 * beside a bold title, with a regular-weight description below. It creates the views only.
 * titleIcon, titleText and description are left empty and handed out, so the owner fills them
 * after createView.
 */
package app.profile.tips.card

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ui.ViewFactories
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.textColorResource

class TipPageUi : AnkoComponent<Any> {

    lateinit var titleIcon: ImageView
    lateinit var titleText: TextView
    lateinit var description: TextView

    override fun createView(ui: AnkoContext<Any>) = with(ui) {
        verticalLayout {
            gravity = Gravity.CENTER
                // Theme 0 means the row gets no theme override.
                ankoView(ViewFactories.HORIZONTAL_LAYOUT, 0) {
                    gravity = Gravity.CENTER
                    imageView {
                        // With the height fixed at 25dp, adjustViewBounds lets the icon's width
                        // follow its aspect ratio.
                        adjustViewBounds = true
                    }.lparams(width = wrapContent, height = dip(25))
                            .apply { titleIcon = this }
                    textView {
                        textSize = 16f
                        textColorResource = R.color.my_profile_tip_text
                        typeface = getLatoBoldTypeface()
                    }.lparams{
                        verticalMargin = dip(3)
                    }.apply { titleText = this }
                }.lparams(height = wrapContent)
            description = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                textSize = 13.3f
                // At least two lines keep short descriptions as tall as two-line ones.
                minLines = 2
                textColorResource = R.color.my_profile_tip_text
                typeface = getLatoRegularTypeface()
            }.lparams(width = wrapContent, height = wrapContent) {
                horizontalMargin = dip(30)
            }
            // These params make the page fill the parent's width and wrap its content's height.
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        }
    }

}
