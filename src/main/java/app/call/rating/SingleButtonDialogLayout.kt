/*
 * Builds with Anko a centered dialog card with a round icon over its top edge, a close icon, an
 * optional title, a message and one button. Callers reach the built views through the lateinit
 * fields once createView has run. They must set the text sizes before that call, because the sizes
 * are read only while the views are built.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.views.createDialogOkButton
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

/**
 * Card like CloseDialogUi (icon over the top edge, close icon in the corner) with one button under
 * the message. buttonView and closeView are set only once createView has run.
 */
open class SingleButtonDialogLayout(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @DrawableRes val iconRes: Int,
    @StringRes val buttonRes: Int
) : AnkoComponent<ViewGroup> {

    /**
     * Scaled pixels, the unit the TextView textSize setter takes.
     */
    var titleTextSize = 20f
    var messageTextSize = 19f
    /**
     * Lets callers replace the message text after creation; set only inside createView.
     */
    lateinit var bodyView: TextView
    lateinit var buttonView: TextView
    lateinit var closeView: ImageView

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // Pixels for 118dp. Half of it is both the card's top offset and the extra top margin of
        // the content, so the icon sits half above the card and half over it. At density 2,
        // iconSize is 236 px and both offsets are 118 px.
        val iconSize = dip(118)
        frameLayout {
            relativeLayout {
                frameLayout {
                    cardView {
                        radius = dip(19).toFloat()
                        frameLayout {
                            // A 50dp touch target with 15dp padding leaves 20dp for the drawable,
                            // pinned to the card's end corner.
                            closeView = imageView {
                                padding = dip(15)
                                imageResource = R.drawable.promo_close_icon
                            }.lparams(dip(50), dip(50)) { gravity = Gravity.END }
                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL
                                // A 0 title leaves the line out.
                                if (titleRes != 0) textView {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    textResource = titleRes
                                    textSize = titleTextSize
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = getArialRoundedBoldTypeface()
                                }.lparams(wrapContent, wrapContent) { bottomMargin = dip(17) }
                                bodyView = textView {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    textResource = messageRes
                                    textSize = messageTextSize
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = getLatoRegularTypeface()
                                }.lparams(wrapContent, wrapContent)
                                // The helper builds the button; its text is then set from
                                // buttonRes.
                                buttonView = createDialogOkButton().lparams(wrapContent, wrapContent) {
                                    topMargin = dip(40)
                                    gravity = Gravity.CENTER_HORIZONTAL
                                }
                                buttonView.textResource = buttonRes
                            }.lparams(matchParent, wrapContent) {
                                // Starts the content 35dp below the icon's lower half; at density
                                // 2 that is 70 + 118 = 188 px from the card's top.
                                topMargin = dip(35) + iconSize / 2
                                marginStart = dip(30)
                                marginEnd = dip(30)
                                bottomMargin = dip(27)
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    topMargin = iconSize / 2
                    marginStart = dip(30)
                    marginEnd = dip(30)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                // Added after the card so it draws on top of it. With no top margin it sits at the
                // top of the relative layout, above the card's offset.
                imageView { imageResource = iconRes }.lparams(iconSize, iconSize) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }.lparams(wrapContent, wrapContent) {
                // The bottom margin shifts the centered group 50dp above the exact middle of the
                // outer frame.
                gravity = Gravity.CENTER
                bottomMargin = dip(50)
            }
        }
    }
}
