/*
 * Builds the profile header for the coin shop: a large avatar, a row with the name and birthday
 * text beside a gender icon, and a row with a flag beside the country name. Each of these views is
 * stored in a public lateinit field during createView, so a caller sets their images and text only
 * after the view has been created.
 */
package app.core.main.ui.screens.premium.shop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.arialRoundedBoldTypeface
import org.jetbrains.anko.linearLayout as horizontalLayout
import app.ui.views.latoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class CoinsShopHeaderUi : AnkoComponent<Context> {
     lateinit var root: View
     // This is the avatar's width and height in pixels. It stays 0 until createView runs, and then
     // holds dip(160) for the current display density.
     var iconSize = 0

    lateinit var imgAvatar: ImageView
    lateinit var tvNameAndBirthday: TextView
    lateinit var imgGender: ImageView
    lateinit var tvCountry: TextView
    lateinit var imgFlag: ImageView

    override fun createView(ui: AnkoContext<Context>): View {

        with(ui) {
            verticalLayout {
                id = View.generateViewId()
                // iconSize is computed here because dip() needs the layout's context.
                iconSize = dip(160)
                gravity = Gravity.CENTER_HORIZONTAL

                frameLayout {
                    id = View.generateViewId()
                    imgAvatar = imageView {
                        id = View.generateViewId()
                        setBackgroundResource(R.drawable.bg_round_matching_white)
                        adjustViewBounds = true
                        val padding = dip(14)
                        // The equal padding on all sides insets the avatar image inside its round
                        // background.
                        setPadding(padding, padding, padding, padding)
                    }.lparams(iconSize, iconSize, Gravity.CENTER)
                }.lparams(wrapContent, wrapContent)

                horizontalLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    tvNameAndBirthday = textView {
                        id = View.generateViewId()
                        textSize = 20f
                        textColorResource = R.color.text_dark_cerulean
                        typeface = arialRoundedBoldTypeface
                        // Both text fields start empty, and callers fill them in.
                        text = ""
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dip(5)
                    }
                    imgGender = imageView {
                        id = View.generateViewId()
                        // This drawable is only a placeholder, because callers set the gender
                        // image through imgGender.
                        setImageResource(R.drawable.ic_back_arrow_mini)
                    }.lparams(dip(18), dip(18))
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(12)
                }

                horizontalLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imgFlag = imageView {
                        id = View.generateViewId()
                    }.lparams(dip(14), dip(14)) {
                        rightMargin = dip(5)
                    }

                    tvCountry = textView {
                        id = View.generateViewId()
                        textSize = 16f
                        textColorResource = R.color.text_dark_cerulean
                        typeface = latoRegularTypeface
                        text = ""
                    }
                }.lparams(wrapContent, wrapContent) {
                    // This centres the country row in the vertical layout, like the rows above it,
                    // which use the layout's CENTER_HORIZONTAL gravity.
                    gravity = Gravity.CENTER_HORIZONTAL
                }

            }
        }
        // ui.view is the top-level verticalLayout built inside with(ui), so root and the return
        // value are that same view.
        root = ui.view
        return root
    }
}
