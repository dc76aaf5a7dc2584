/*
 * Builds a coin confirmation dialog with Anko. A FrameLayout holds a centred 280dp rounded card.
 * The card contains a header image with a circular border, a title, a grey row showing a coin
 * count, and a bar with cancel and continue text buttons separated by a divider. createView is the
 * only place that assigns the lateinit view fields, so it must run before getRoot or any of those
 * fields is read. iconSize is computed first because the image size, its corner radius and the
 * card content's top margin all derive from it.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import utils.UiUtils.dpToPx
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class CoinsDialogLayout : AnkoComponent<ViewGroup> {

    /**
     * Stays 0 until createView sets it, so any layout value that uses it is only valid inside or
     * after createView.
     */
    private var iconSize = 0
    private lateinit var root: ViewGroup
    /**
     * These views are left without content or listeners here; callers fill the image, title and
     * coin count and attach click handlers after createView has run.
     */
    lateinit var headerImage: ImageView
    lateinit var titleText: TextView
    lateinit var cancelButton: TextView
    lateinit var coinCountText: TextView
    lateinit var buttonRow: View
    lateinit var continueButton: View

    /**
     * Returns the same outer FrameLayout that createView returns. Calling it before createView
     * throws UninitializedPropertyAccessException, because root is lateinit.
     */
    fun getRoot() : ViewGroup {
        return root
    }
    override fun createView(ui: AnkoContext<ViewGroup>): View {
        // For example, at 2 px per dp this gives a 200 px square for the header image.
        iconSize = dpToPx(ui.ctx, 100)
        root = ui.frameLayout {
            // Each container gets a fresh runtime id from View.generateViewId, since no ids are
            // declared in resources.
            id = View.generateViewId()

            relativeLayout {

                id = View.generateViewId()

                cardView {
                    id = View.generateViewId()
                    radius = dpToPx(context, 19).toFloat()

                    verticalLayout {
                        id = View.generateViewId()
                        // Horizontally centres the image, the title and the two rows inside the
                        // card's inner column.
                        gravity = Gravity.CENTER_HORIZONTAL

                        val imageId = View.generateViewId()
                        headerImage = imageView {
                            id = imageId

                            // The radius passed is half the image side, for example 100 px for a
                            // 200 px icon, which rounds the square into a circle with a 2dp pink
                            // border. The 5dp padding keeps the image content inside that border.
                            background = createBackgroundRoundedBorder(R.color.white, iconSize / 2f, R.color.pink_ed1e79,
                                dpToPx(context, 2)
                            )
                            padding = dip(5f)
                        }.lparams(iconSize, iconSize) {
                            topMargin = dpToPx(context, 30)
                        }

                        // No text is set here; the caller supplies the title after the view is
                        // built.
                        titleText = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textSize = 16f
                            textColorResource = R.color.text_blue_lagoon
                            typeface = getLatoRegularTypeface(this)
                        }.lparams {
                            topMargin = dpToPx(context, 15)
                            leftMargin = dpToPx(context, 15)
                            rightMargin = dpToPx(context, 15)
                        }

                        // Grey strip whose CENTER gravity groups the label, coin icon and count in
                        // its middle.
                        buttonRow = linearLayout {

                            backgroundColorResource = R.color.back_e4ecf0
                            gravity = Gravity.CENTER

                            textView {
                                textResource = R.string.my_coins
                                textSize = 16f
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface(this)

                            }

                            imageView {
                                setImageResource(R.drawable.coin_icon)
                            }.lparams(dpToPx(context, 16), dpToPx(context, 16)) {
                                marginStart = dpToPx(context, 3)
                                topMargin = dpToPx(context, 10)
                                bottomMargin = dpToPx(context, 10)
                            }

                            // Starts empty; the caller writes the coin count into it.
                            coinCountText = textView {
                                textSize = 16f
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface(this)
                            }.lparams {
                                marginStart = dpToPx(context, 3)
                            }

                        }.lparams(matchParent, wrapContent) {
                            topMargin = dpToPx(context, 20)
                        }

                        linearLayout {
                            id = View.generateViewId()

                            cancelButton = textView {
                                id = View.generateViewId()
                                textColorResource = R.color.text_color_gray_3
                                gravity = Gravity.CENTER
                                setText(R.string.button_cancel)
                                textSize = 16f
                                typeface = getArialRoundedBoldTypeface(this)

                            }.lparams(dpToPx(context, 140), dpToPx(context, 50))


                            // A 1 by 30dp divider with 10dp top and bottom margins adds up to
                            // 50dp, the full bar height, so it sits centred between the buttons.
                            view {
                                backgroundColorResource = R.color.settings_divider_color
                            }.lparams(dpToPx(context, 1), dpToPx(context, 30)) {
                                verticalMargin = dpToPx(context, 10)
                            }

                            continueButton = textView {
                                id = View.generateViewId()
                                gravity = Gravity.CENTER
                                setText(R.string.button_continue)
                                textColorResource = R.color.pink_red
                                textSize = 16f
                                typeface = getArialRoundedBoldTypeface(this)

                            }.lparams(dpToPx(context, 140), dpToPx(context, 50))


                        }.lparams(matchParent, dpToPx(context, 50))
                    }.lparams(matchParent, wrapContent) {
                        leftMargin = dpToPx(context, 30)
                        rightMargin = dpToPx(context, 30)
                        bottomMargin = dpToPx(context, 27)
                        // Half the icon size plus 21dp. For a 200 px icon at 2 px per dp this is
                        // 100 + 42 = 142 px above the image, in addition to the image's own 30dp
                        // top margin.
                        topMargin = iconSize / 2 + dpToPx(context, 21)
                    }

                }.lparams(dpToPx(context, 280), wrapContent)

            }.lparams(wrapContent, wrapContent) {
                // In a FrameLayout, a centred child's bottom margin is subtracted from its top
                // position, so the card sits 50dp above the exact centre.
                gravity = Gravity.CENTER
                bottomMargin = dpToPx(context, 50)
            }
        }

        return root
    }


}
