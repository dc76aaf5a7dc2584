/*
 * Builds a plain chat message bubble with Anko: a non-clickable frame wrapping a row that holds
 * one text view on a rounded, dimmed background. createView assigns root and messageView while the
 * tree is built, so callers must call it before reading either property and then set the text
 * through messageView directly.
 */
package chat.translation.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.style.DefaultTheme
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class MessageUi : AnkoComponent<ViewGroup> {
    lateinit var root: View
    lateinit var messageView: TextView

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        frameLayout {
            id = View.generateViewId()
            isClickable = false

            linearLayout {
                // Only vertical padding is set on the bubble; its horizontal spacing comes from
                // the 10dp side margins on the text view.
                verticalPadding = dip(8.7f)
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setCornerRadius(dip(8).toFloat())
                    setColor(DefaultTheme.dimColor)
                }

                textView {
                    id = View.generateViewId()
                    textSize = 13.3f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()

                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                        horizontalMargin = dip(10)
                    }

                    messageView = this
                }
            }.lparams(height = wrapContent) {
                topMargin = dip(7)
            }
        }

        // Stores the built tree in root and returns it as the result of createView.
        ui.view.also { root = it }
    }
}
