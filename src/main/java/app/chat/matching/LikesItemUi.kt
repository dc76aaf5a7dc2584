/*
 * Builds the likes tile in code: a 70dp square with the ic_like background and the count centred
 * on it, and a one-line caption underneath. likesAmount and root are assigned only by createView.
 * MatchingAdapter then sets the count text, hides it when there is nothing to show, and attaches
 * the click listener to root.
 */
package app.chat.matching

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.views.latoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class LikesItemUi : AnkoComponent<ViewGroup> {
    lateinit var likesAmount: TextView
    lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        verticalLayout {
            gravity = Gravity.CENTER

            frameLayout {
                id = View.generateViewId()
                backgroundResource = R.drawable.ic_like
                likesAmount = textView {
                    gravity = Gravity.CENTER
                    // A fractional size such as 19.3f is read as sp by TextView, like the other
                    // text sizes here.
                    textSize = 19.3f
                    textColorResource = R.color.pink_red
                    typeface = latoRegularTypeface
                }.lparams {
                    gravity = Gravity.CENTER
                }
            }.lparams(dip(70), dip(70))

            textView {
                id = View.generateViewId()

                textSize = 12f
                textColorResource = R.color.text_dark_cerulean
                typeface = latoRegularTypeface
                singleLine = true
                maxLines = 1
                textResource = R.string.history_matching_likes
            }.lparams {
                topMargin = dip(2)
            }

            // Makes the whole tile respond to touch; the adapter puts its click listener on root.
            isClickable = true
            // The tile is 70dp wide and 100dp tall, with 4dp on each side. leftMargin copies the
            // right margin so that both sides match.
            layoutParams = LinearLayout.LayoutParams(dip(70), dip(100)).apply {
                rightMargin = dip(4)
                leftMargin = rightMargin
            }
        }
        root = view
        root
    }
}
