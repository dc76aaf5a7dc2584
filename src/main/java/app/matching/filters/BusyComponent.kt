/*
 * Builds a fixed-size banner button with Anko: a content-sized frame holds a 205 by 40 dip row
 * with a blue rounded selector background. The row has a 112 dip icon-and-title section, a
 * divider, and a 90 dip coin-and-subtitle section. createView must run first because it sets root
 * and the view fields, and the banner takes its pressed and enabled look from root.
 */
package app.matching.filters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.createBackgroundRounded
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class BusyComponent : AnkoComponent<Context> {
    lateinit var root: View
    /**
     * These are exposed so the icon and texts can be set after createView, and they stay null
     * until it runs.
     */
    var bannerLayout: View? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var iconView: ImageView? = null

    /**
     * INVISIBLE rather than GONE keeps the banner's space in the layout while it is hidden.
     */
    fun setVisible(visible: Boolean) {
        when (visible) {
            true -> root.visibility = View.VISIBLE
            false -> root.visibility = View.INVISIBLE
        }
    }

    /** A disabled button shows its disabled state and lets taps through to the views beneath it. */
    fun setEnabledForMatchingFilterButton(enabled: Boolean) { root.isEnabled = enabled; root.isClickable = enabled }

    override fun createView(ui: AnkoContext<Context>): View {
        ui.frameLayout {
            id = View.generateViewId()

            layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent)

            linearLayout {
                bannerLayout = this
                id = View.generateViewId()
                // Copies the pressed and enabled state of the outer frame, so the selector
                // background follows setEnabledForMatchingFilterButton and touches on root.
                isDuplicateParentStateEnabled = true
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.btn_blue_rounded_selector)

                linearLayout {
                    // Pressed and disabled show on this part too, as on the banner around it.
                    isDuplicateParentStateEnabled = true
                    setBackgroundResource(R.drawable.btn_blue_rounded_selector)
                    gravity = Gravity.CENTER

                    imageView {
                        iconView = this
                        id = View.generateViewId()
                        isClickable = false
                    }

                    titleText = textView {
                        id = View.generateViewId()
                        isClickable = false
                        textColorResource = R.color.text_blue_cyan
                        textSize = 16f
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(4)
                    }

                }.lparams(dip(112), matchParent)

                // Divider between the two sections; 112 + 2 + 90 dip = 204 dip of the 205 dip row.
                view {
                    background = createBackgroundRounded(R.color.gray_2, cornerRadius = dip(2))
                }.lparams(dip(2), dip(12))

                // This section copies no parent state and sets no background, so the coin and
                // subtitle look the same when pressed or disabled.
                linearLayout {
                    gravity = Gravity.CENTER
                    imageView {
                        imageResource = R.drawable.coin_icon
                    }.lparams(dip(16), dip(16))

                    subtitleText = textView {
                        typeface = getLatoBoldTypeface()
                        textSize = 16f
                        textColorResource = R.color.text_dark_cerulean
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(3)
                    }

                }.lparams(dip(90), matchParent)

            }.lparams(dip(205), dip(40))
        }
        // ui.view is the outer frame, and root must be set here before setVisible or the enable
        // toggle is called, or reading the lateinit throws.
        root = ui.view
        return root
    }


}
