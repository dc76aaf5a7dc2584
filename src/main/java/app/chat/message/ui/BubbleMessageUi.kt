/*
 * Builds a right-aligned message row: a centered date label on top and, below it, a pill-shaped
 * bubble pinned to the right edge holding a headset icon and the name text. createView builds the
 * tree once and exposes nameView, dateView and root through lateinit properties, which are only
 * readable after it runs. The bubble uses the date view's id as its RelativeLayout anchor.
 */
package app.chat.message.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.style.DefaultTheme
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontal
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class BubbleMessageUi : AnkoComponent<ViewGroup> {
    lateinit var nameView: TextView
        private set
    lateinit var dateView: TextView
        private set
    lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        with(ui) {
            relativeLayout {
                // Generated ids are needed because below(dateView) finds its anchor sibling by id.
                id = View.generateViewId()

                layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                // dateView is created first, so the bubble's below rule has an id to point at.
                dateView = textView {
                    id = View.generateViewId()
                    typeface = getLatoRegularTypeface(this)
                    textSize = 12f
                    textColor = Color.parseColor("#83a5c0")
                }.lparams(wrapContent, wrapContent) { bottomMargin = dip(8); centerHorizontal() }

                // This value serves as both the bubble height and the basis of its corner radius.
                val bubblePadding = dip(33)
                linearLayout {
                    id = View.generateViewId()
                    isClickable = false
                    // END gravity pushes the icon and name toward the bubble's trailing edge if
                    // the bubble is ever wider than its content.
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    background = DefaultTheme.instance.run {
                        // A radius of half the height gives semicircular ends: for example,
                        // bubblePadding 66px gives d 33f.
                        val d = bubblePadding / 2f
                        // Square bottom-right corner, all others rounded
                        val radius = floatArrayOf(d, d, d, d, 0f, 0f, d, d)
                        GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadii = radius
                            setColor(shadowColor)
                        }
                    }

                    imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.ic_headset
                    }.lparams(dip(24.7f), dip(17.4f)) {
                        marginStart = dip(11)
                    }

                    nameView = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_VERTICAL
                        textSize = 16f
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface(this)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(6)
                        marginEnd = dip(10)
                    }
                }.lparams(wrapContent, bubblePadding) {
                    alignParentRight()
                    below(dateView)
                    marginEnd = dip(30)
                }
            }
        }
        // root is the relativeLayout, the top-level view made in this AnkoContext.
        root = ui.view
        return root
    }
}
