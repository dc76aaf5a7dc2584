/*
 * Builds one card for a liked-you grid cell: a rounded CardView holding a cropped avatar image, a
 * dark gradient strip along its bottom and, over that strip, the name and country text. createView
 * fills avatarView, nameView and countryNameView, which are then bound to a user's data. Before
 * createView runs, those fields are unset lateinit properties. The card is centred horizontally in
 * a frame and sized to its content.
 */
package app.liked.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.dp
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class LikedYouCardView : AnkoComponent<ViewGroup> {

    lateinit var rootView: View
        private set

    private var imageHeight: Int = 0

    lateinit var avatarView: ImageView
    lateinit var nameView: TextView
    lateinit var countryNameView: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): View = ui.frameLayout {
        id = View.generateViewId()

        val avatarWidth = dp(44)
        // The height is the width times 1.1266, cut to an Int: if dp(44) gives 132 px, then 132 *
        // 1.1266 = 148.7, so the image is 148 px high.
        imageHeight = ((avatarWidth * 1.1266).toInt())

        cardView {
            id = View.generateViewId()

            radius = dip(12).toFloat()

            frameLayout {
                avatarView = imageView {
                    id = View.generateViewId()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(avatarWidth, imageHeight)

                // Bottom strip with a top-to-bottom gradient; it is added after the image, so it
                // lies over the image and under the text.
                view {

                    background = GradientDrawable().apply {
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM
                        colors = intArrayOf(
                            Color.parseColor("#00ffffff"),
                            Color.parseColor("#99010b17"))
                    }

                }.lparams(matchParent, dip(44), Gravity.BOTTOM)

                // Bottom-aligned, inset 8 dp on each side and 5 dp from the bottom; it is added
                // last, so the text draws above both the image and the strip.
                verticalLayout {
                    gravity = Gravity.BOTTOM

                    nameView = textView {
                        id = View.generateViewId()
                        textSize = 12f
                        textColorResource = R.color.white
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams(wrapContent, wrapContent)

                    countryNameView = textView {
                        textSize = 10f
                        textColorResource = R.color.white
                        typeface = getArialRoundedBoldTypeface()
                    }
                }.lparams(matchParent, wrapContent, Gravity.BOTTOM) {
                    horizontalMargin = dip(8)
                    bottomMargin = dip(5)
                }


            }.lparams(avatarWidth, imageHeight)
        }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
            margin = dip(5)
        }

    }.apply {
        this@LikedYouCardView.rootView = this
    }
}
