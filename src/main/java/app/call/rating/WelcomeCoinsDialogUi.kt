/*
 * Builds a dialog that announces granted coins: a padded frame holds a centered rounded card with
 * a title, a coin image followed by "+amount", a subtitle, body text and a continue button.
 * coinAmount is fixed at construction and is written straight into the label, so a new instance is
 * needed to show a different amount. The button is the only view exposed, through continueButton.
 * It is null until createView runs, so callers attach click handling only afterwards.
 */
package app.call.rating

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.createBackgroundSelector
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class WelcomeCoinsDialogUi(
    private val coinAmount: Int,
) : AnkoComponent<ViewGroup> {

    /**
     * createView is the only place that sets this field, through the private setter. Each call to
     * createView points it at the newest button, which leaves earlier trees unreachable through
     * it.
     */
    var continueButton: TextView? = null
        private set

    override fun createView(ui: AnkoContext<ViewGroup>): FrameLayout = ui.run {
        frameLayout {
            // The background color is parsed from a #RRGGBB literal rather than taken from a color
            // resource.
            setBackgroundColor(Color.parseColor("#1d2129"))
            // A 30 dp padding on every side keeps the card away from the frame edges on small
            // screens.
            padding = dip(30)
            cardView {
                radius = dip(19).toFloat()

                verticalLayout {
                    gravity = Gravity.CENTER
                    padding = dip(30)

                    textView {
                        // Text sizes given as floats are in sp, so 33.3 scales with the user's
                        // font setting.
                        textSize = 33.3f
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getLatoBoldTypeface()
                        setText(R.string.dialog_welcome_coins_title)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }

                    // This nested horizontal row keeps the coin image and the amount on one line,
                    // centered as a pair.
                    linearLayout {
                        gravity = Gravity.CENTER

                        imageView(R.drawable.welcome_coins_image) {
                        }.lparams {
                            width = dip(40)
                            height = dip(40)
                        }

                        textView {
                            textSize = 33.3f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getLatoBoldTypeface()
                            // String concatenation builds the label, so an amount of 50 shows
                            // "+50" and zero shows "+0".
                            text = "+" + coinAmount
                        }.lparams {
                            width = wrapContent
                            height = wrapContent
                            marginStart = dip(2)
                        }
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }

                    // The subtitle and body are centered inside their own boxes, so lines that
                    // wrap stay centered.
                    textView {
                        gravity = Gravity.CENTER
                        textSize = 20F
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getLatoBoldTypeface()
                        setText(R.string.dialog_welcome_coins_subtitle)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = dip(20)
                    }

                    textView {
                        gravity = Gravity.CENTER
                        textSize = 16F
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getLatoRegularTypeface()
                        setText(R.string.dialog_welcome_coins_body)
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        topMargin = dip(16)
                    }

                    // The button is assigned to the field here so callers can attach a listener.
                    // The builder adds it as the last child of the column.
                    continueButton = textView {
                        gravity = Gravity.CENTER
                        textSize = 16F
                        textColorResource = R.color.white
                        typeface = getLatoBoldTypeface()
                        setText(R.string.button_continue)
                        // The background comes from createBackgroundSelector, which is given two
                        // color resources and a dip(21) value.
                        background = createBackgroundSelector(R.color.pink_red, R.color.pink_red_dark, dip(21))
                    }.lparams {
                        width = dip(168)
                        height = dip(42)
                        topMargin = dip(24)
                    }

                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    minimumWidth = dip(300)
                    gravity = Gravity.CENTER
                }

            }.lparams {
                width = wrapContent
                height = wrapContent
                // With wrap-content size and center gravity, the card sits in the middle of the
                // padded frame and takes only the space its content needs.
                gravity = Gravity.CENTER
            }
        }
    }

}
