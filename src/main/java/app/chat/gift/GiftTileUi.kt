/*
 * Lays out one gift tile: an image filling the free space above, and a coin icon with a price
 * label anchored at the bottom. icon and label are left empty here and must be filled after
 * createView, while root holds the built tile.
 */
package app.chat.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.ui.views.getLatoBoldTypeface

class GiftTileUi : AnkoComponent<Context> {

    lateinit var root: View
    lateinit var icon: ImageView
    lateinit var label: TextView

    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        verticalLayout {
            // BOTTOM keeps the price row at the foot of the tile whatever the tile's height.
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

            // Match-parent height with weight 1 lets the image take whatever height the price row
            // and its 10 dp bottom margin leave.
            icon = imageView {
                id = View.generateViewId()
            }.lparams(matchParent, matchParent) {
                weight = 1f
            }

            linearLayout {
                gravity = Gravity.CENTER

                imageView {
                    setImageResource(R.drawable.ic_coin)
                }.lparams(dip(16), dip(16))

                // The label has no text yet and uses a smaller size than the footer's 13.3 sp
                // text.
                label = textView {
                    textSize = 10.3f
                    textColorResource = R.color.text_dark_cerulean
                    typeface = getLatoBoldTypeface(this)
                }.lparams(wrapContent, wrapContent) { marginStart = context.dip(5) }
            }.lparams(matchParent, wrapContent) { bottomMargin = context.dip(10) }
        }

        root = ui.view

        root
    }
}
