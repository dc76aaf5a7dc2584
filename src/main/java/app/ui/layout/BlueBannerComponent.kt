/*
 * Builds a banner frame with a background drawable, a 52dp back button and a centered title from
 * textResId, exposing the frame and button after createView.
 */
package app.ui.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.views.createBackCircleButton
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding

class BlueBannerComponent(private val textResId: Int) : AnkoComponent<Context> {

    /**
     * Set at the end of createView; reading it earlier throws.
     */
    lateinit var rootView: View
        private set

    lateinit var backButtonView: ImageView
        private set

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        // 32dp on left, right and top; bottom gets a smaller 20dp.
        val defaultPadding = dip(32)
        frameLayout {
            id = View.generateViewId()

            leftPadding = defaultPadding
            rightPadding = defaultPadding
            topPadding = defaultPadding
            bottomPadding = dip(20)


            setBackgroundResource(R.drawable.ic_blue_bg_top_short)


            val iconSize = dip(52)
            // Sized as a square; with no gravity set the button sits at the frame's top start,
            // while the title is centered horizontally at the top, so both share the first row.
            backButtonView = createBackCircleButton().apply {
                layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
            }

            textView {
                id = View.generateViewId()

                setText(textResId)
                textColorResource = R.color.white
                textSize = 16.0f
                typeface = getArialRoundedBoldTypeface()
            }.lparams {
                this.gravity = Gravity.CENTER_HORIZONTAL
            }


        }.also { rootView = view }
    }

}
