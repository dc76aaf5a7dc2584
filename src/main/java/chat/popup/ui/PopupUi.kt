/*
 * Builds the hint popup view with Anko: a full-size frame holding one centered text view drawn on
 * a rounded card with a left-to-right two-color gradient. createView must run first, because it is
 * what assigns root and tvText. bindPopup then only copies the popup's text into tvText, and
 * calling it earlier throws on the uninitialized lateinit property.
 */
package chat.popup.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.popup.hints.Popup
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class PopupUi : AnkoComponent<Context> {
    lateinit var root: View
    lateinit var tvText: TextView

    fun bindPopup(popup: Popup) {
        tvText.text = popup.text
    }

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            View.generateViewId()

            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

            textView {
                id = View.generateViewId()
                textSize = 14f
                gravity = Gravity.CENTER
                textColorResource = R.color.white

                typeface = getArialRoundedBoldTypeface()

                // Sets 23dp of padding on the sides and 21dp on the top and bottom, so the text
                // sits inset from the gradient card's edges.
                horizontalPadding = dip(23)
                verticalPadding = dip(21)

                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    // dip returns an Int pixel count, so the 12.3dp radius is converted back to
                    // Float as setCornerRadius requires.
                    setCornerRadius(dip(12.3f).toFloat())

                    setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                    setColors(
                        intArrayOf(
                            Color.parseColor("#e61c2e6c"),
                            Color.parseColor("#e640ced1")
                        )
                    )
                }

                tvText = this

                // Fills the frame's width but wraps its height, and the Gravity.CENTER here
                // centers the card vertically inside the full-size frame.
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent, Gravity.CENTER)
            }
        }
        // Stores the built tree in root and returns it as the result of createView.
        return@with ui.view.also { root = it }
    }
}
