/*
 * Draws a banner with a pink-to-orange horizontal gradient and a centered caption, and lets the
 * caller show or hide it. hide and bind only change the visibility of root, which is assigned in
 * createView, so both need createView to have run first.
 */
package app.chat.gift

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class GiftHeaderUi : AnkoComponent<Context> {

    lateinit var root: View

    /**
     * GONE rather than INVISIBLE, so the banner also gives up its space in the parent layout.
     */
    fun hide() {
        root.visibility = View.GONE
    }

    fun bind() {
        root.visibility = View.VISIBLE
    }

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        root = frameLayout {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // LEFT_RIGHT puts the first color at the left edge and blends to the second at the
                // right.
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                colors = intArrayOf(Color.parseColor("#ff1963"), Color.parseColor("#ff7865"))
            }

            textView {
                gravity = Gravity.CENTER
                textSize = 13.3f
                textColorResource = R.color.white

                typeface = getLatoRegularTypeface(this)

                setText(R.string.gift_header_text)
            }.lparams(wrapContent, wrapContent, gravity = Gravity.CENTER)
        }

        root
    }
}
