/*
 * Builds a dialog-style card for buying coins: a round badge holding a gradient text disc, a
 * description line, a row with the current coin count, and a cancel/continue button pair.
 * createView builds the whole tree with Anko's DSL and stores the views that need text in lateinit
 * fields as it goes. Those fields, and the size in itemSize, are only valid after createView has
 * run. Reading a field earlier throws UninitializedPropertyAccessException.
 */
package app.call.rating

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

class CoinsPurchaseUi : AnkoComponent<ViewGroup> {

    /**
     * Outer frame of the tree; createView also returns it as the component's view.
     */
    lateinit var root: ViewGroup
    /**
     * amountText, coinsText and descriptionText get no text in this class, so their content has to
     * be set through these references after createView.
     */
    lateinit var amountText: TextView
    lateinit var coinsText: TextView
    lateinit var coinsRow: View
    /**
     * continueButton and cancelButton are plain TextViews with only a label set; no click handling
     * is attached in this class.
     */
    lateinit var continueButton: View
    lateinit var cancelButton: TextView
    lateinit var descriptionText: TextView

    /**
     * Diameter of the round badge in pixels. It stays 0 until createView converts 100 dip, and the
     * badge border, the inner disc and the card's top offset are all derived from it.
     */
    var itemSize = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        // Set before anything is built, because the border radius, the inner disc size and the
        // card margin below all read it.
        itemSize = dip(100)

        root = frameLayout {
            id = View.generateViewId()

            relativeLayout {
                id = View.generateViewId()

                cardView {
                    id = View.generateViewId()
                    val corner = dip(19)
                    radius = corner.toFloat()

                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL

                        frameLayout {
                            // A corner radius of half the side on a square of itemSize turns the
                            // bordered frame into a circle.
                            background = createBackgroundRoundedBorder(
                                R.color.white,
                                itemSize.toFloat() / 2F,
                                R.color.pink_ed1e79,
                                dip(2)
                            )

                            val padding = dip(5)
                            setPadding(padding, padding, padding, padding)
                            // The 5 dip padding on each side takes 10 dip off itemSize, so at
                            // density 1 the disc is 90 px inside a 100 px ring.
                            val size = itemSize - dip(10)

                            amountText = textView {
                                background = GradientDrawable().apply {
                                    setShape(GradientDrawable.RECTANGLE)
                                    // Half of size as the corner radius makes the square disc
                                    // round, for example 45 px for a 90 px disc.
                                    setCornerRadius(size / 2F)
                                    setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                                    // The first color is listed twice among four evenly spread
                                    // stops, so the first third of the left-to-right gradient
                                    // stays that color before it blends into the other two.
                                    setColors(
                                        intArrayOf(
                                            Color.parseColor("#ed1e79"),
                                            Color.parseColor("#ed1e79"),
                                            Color.parseColor("#fd4b4f"),
                                            Color.parseColor("#ffdc4b")
                                        )
                                    )
                                }
                                gravity = Gravity.CENTER
                                textSize = 46F
                                textColorResource = R.color.white
                                typeface = getLatoBoldTypeface()
                            }.lparams(size, size)

                        }.lparams(width = itemSize, height = itemSize) {
                            topMargin = dip(30)
                        }

                        descriptionText = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER_HORIZONTAL
                            textSize = 16F
                            textColorResource = R.color.text_blue_lagoon
                            typeface = getLatoRegularTypeface()
                        }.lparams(wrapContent, wrapContent) {
                            this.topMargin = dip(15)
                            horizontalMargin = dip(15)
                        }

                        // One reference covering the label, icon and count together, so the whole
                        // row can be handled as a single view.
                        coinsRow = linearLayout {
                            backgroundColorResource = R.color.back_e4ecf0
                            gravity = Gravity.CENTER

                            textView {
                                textResource = R.string.my_coins
                                textSize = 16F
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface()
                            }

                            imageView {
                                setImageResource(R.drawable.coin_icon)
                            }.lparams(dip(16), dip(16)) {
                                marginStart = dip(3)
                                // The 10 dip top and bottom margins on the 16 dip icon give the
                                // wrap-content row a height of at least 36 dip.
                                topMargin = dip(10)
                                bottomMargin = dip(10)
                            }

                            coinsText = textView {
                                textSize = 16F
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getLatoRegularTypeface()
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = dip(3)
                            }
                        }.lparams(width = matchParent, height = wrapContent) {
                            topMargin = dip(20)
                        }

                        linearLayout {
                            id = View.generateViewId()

                            cancelButton = textView {
                                id = View.generateViewId()
                                textColorResource = R.color.text_color_gray_3
                                gravity = Gravity.CENTER
                                textResource = R.string.button_cancel
                                textSize = 16F
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams(dip(140), dip(50))

                            // Divider: 30 dip tall plus 10 dip above and below exactly fills the
                            // 50 dip button row.
                            view {
                                backgroundColorResource = R.color.settings_divider_color
                            }.lparams(dip(1), dip(30)) {
                                bottomMargin = dip(10)
                                topMargin = dip(10)
                            }

                            continueButton = textView {
                                id = View.generateViewId()
                                gravity = Gravity.CENTER
                                textResource = R.string.button_continue
                                textColorResource = R.color.pink_red
                                textSize = 16F
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams(dip(140), dip(50))

                        }.lparams(width = matchParent, height = dip(50))

                    }.lparams(matchParent, wrapContent) {
                        // Pushes the content down by half the badge plus 21 dip, for example 50 +
                        // 21 = 71 px at density 1. The badge's own 30 dip top margin comes on top
                        // of that.
                        topMargin = itemSize / 2 + dip(21)
                        leftMargin = dip(30)
                        rightMargin = dip(30)
                        bottomMargin = dip(27)
                    }
                }.lparams(dip(280), wrapContent)

            }.lparams {
                // Centers the card group in the frame, and the 50 dip bottom margin lifts it above
                // the true center.
                gravity = Gravity.CENTER
                bottomMargin = dip(50)
            }
        }
        // root is the value of the with(ui) block, so the built frame is what createView returns.
        root
    }
}
