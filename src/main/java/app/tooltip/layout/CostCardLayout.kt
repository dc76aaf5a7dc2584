/*
 * Builds a 140dp square card with 4dp corners, wrapped in a frame that leaves 10dp of margin
 * around it. Inside, a vertical stack puts an image that takes the leftover height above a centred
 * row holding a coin icon and the cost text. `iconView` and `costView` are lateinit and assigned
 * during `createView`, which is why CostPopup fills them only afterwards.
 */
package app.tooltip.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

class CostCardLayout : AnkoComponent<Context> {
    lateinit var iconView: ImageView
    lateinit var costView: TextView

    override fun createView(ui: AnkoContext<Context>) = ui.frameLayout {
        // The frame is the root, so it gets its wrap-content params set directly rather than from
        // a parent.
        layoutParams=FrameLayout.LayoutParams(wrapContent, wrapContent)

        cardView {
            radius=context.dip(4).toFloat()

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

                this@CostCardLayout.iconView=imageView{
                    id = View.generateViewId()
                    adjustViewBounds = true

                }.lparams(wrapContent, matchParent){
                  weight=1f
                }

                linearLayout {
                    gravity = Gravity.CENTER

                    imageView {
                        setImageResource(R.drawable.cost_card_coin_icon)
                    }.lparams(dip(16), dip(16))

                    // The text stays empty until a caller sets it; CostPopup puts the count here.
                    this@CostCardLayout.costView=textView {
                        textSize = 16f
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getLatoBoldTypeface()
                    }.lparams {
                        marginStart = dip(5)
                    }
                }.lparams(matchParent, wrapContent) {
                    // These margins keep 5dp between the image and the row, and 10dp under the
                    // row.
                    bottomMargin =dip(10)
                    topMargin=dip(5)
                }
            }.lparams(dip(140), dip(140))
        }.lparams(dip(140), dip(140)) {
            margin = dip(10)
        }
    }
}
