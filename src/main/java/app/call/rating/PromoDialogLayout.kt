/*
 * Builds a promo dialog with Anko's DSL. A rounded square card holds a close icon, a coin icon
 * with a title, a one-time coins headline, a price row and a buy button. A gift image is centred
 * above the card and overlaps its top edge. createView is the only code that assigns the four
 * lateinit fields, so it must run before any of them is read. The layout sets no text on titleText
 * or priceText and no click handling on any view; those are left to whoever reads the fields.
 */
package app.call.rating

import app.ui.anim.startAnimation
import app.ui.views.createBackgroundSelector
import app.ui.views.dp
import app.ui.views.getArialRoundedBoldTypeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.videochat.olivelite.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PromoDialogLayout : AnkoComponent<ViewGroup> {

    lateinit var closeIcon: ImageView
    lateinit var titleText: TextView
    lateinit var priceText: TextView
    lateinit var buyButton: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            // Side of the square gift image; half of it becomes the card's top offset, so the
            // image overlaps the card by half its height.
            val giftSize = dip(94)
            frameLayout {
                id = View.generateViewId()

                relativeLayout {
                    id = View.generateViewId()

                    frameLayout {
                        id = View.generateViewId()

                        cardView {
                            id = View.generateViewId()

                            radius = dip(19).toFloat()

                            // Side of the square card content; the headline, price row and button
                            // offsets below are fractions of it, e.g. a 500 px side puts the
                            // headline 125 px down, the price row 250 px down and the button 60 px
                            // above the bottom.
                            val cardLayoutSize = dp(83)

                            frameLayout {
                                id = View.generateViewId()

                                val imageSize = dip(24)

                                closeIcon = imageView {
                                    id = View.generateViewId()
                                    // The 50dip tap area with 15dip padding on each side leaves a
                                    // 20dip square for the drawable.
                                    padding = dip(15)
                                    setImageResource(R.drawable.promo_close_icon)
                                }.lparams(dip(50), dip(50)) {
                                    gravity = Gravity.END
                                }

                                val giftBackImageView = imageView {
                                    id = View.generateViewId()
                                    setImageResource(R.drawable.promo_coins_image)
                                }
                                // Set directly instead of through lparams: a 24dip coin icon,
                                // 12dip from the top and 20dip from the start.
                                giftBackImageView.layoutParams =
                                        FrameLayout.LayoutParams(imageSize, imageSize).apply {
                                            topMargin = dip(12)
                                            marginStart = dip(20)
                                        }

                                titleText = textView {
                                    id = View.generateViewId()
                                    gravity = Gravity.CENTER_VERTICAL
                                    textColorResource = R.color.pink_red
                                    typeface = getArialRoundedBoldTypeface()
                                    textSize = 18f
                                }.lparams(width = WRAP_CONTENT, height = imageSize) {
                                    topMargin = dip(12)
                                    marginStart = dip(44)
                                }

                                textView {
                                    id = View.generateViewId()
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = getArialRoundedBoldTypeface()
                                    textSize = 26.7f
                                    setText(R.string.dialog_promo_one_time_coins)
                                }.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    // Converted to Int after scaling, e.g. a 500 px card gives a
                                    // 125 px top margin.
                                    topMargin = (cardLayoutSize * 0.25).toInt()
                                }

                                // A LinearLayout is horizontal by default, so the price and the
                                // save label sit side by side, separated by priceText's 5dip end
                                // margin.
                                linearLayout {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    priceText = textView {
                                        id = View.generateViewId()
                                        textColorResource = R.color.text_blue_lagoon
                                        typeface = getArialRoundedBoldTypeface()
                                        textSize = 20f
                                    }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                                        marginEnd = dip(5)
                                    }

                                    textView {
                                        id = View.generateViewId()
                                        textColorResource = R.color.pink_red
                                        typeface = getArialRoundedBoldTypeface()
                                        textSize = 20f
                                        setText(R.string.dialog_promo_one_time_price_save)
                                    }
                                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    // Integer half of the card side, e.g. 500 gives 250 and 501
                                    // gives 250, placing the row at mid-card.
                                    topMargin = cardLayoutSize / 2
                                }

                                val buttonWidth = dp(44)
                                // Fixed aspect ratio truncated to Int: a 400 px width gives
                                // 101.94, so 101 px.
                                val buttonHeight = (buttonWidth * 0.25486111).toInt()
                                // Shared by both button layers so they line up, e.g. a 500 px card
                                // gives 60 px.
                                val buttonBottomMargin = (cardLayoutSize * 0.12).toInt()
                                // A backing copy of the button with the same size, gravity and
                                // margin; it is added before buyButton, so the text view draws
                                // over it, and only this copy is animated.
                                view {
                                    id = View.generateViewId()
                                    // A corner radius of half the height fully rounds both short
                                    // ends.
                                    background = createBackgroundSelector(
                                            R.color.dialog_match_with_girl_buy_bg,
                                            R.color.dialog_match_with_girl_buy_bg_pressed,
                                            cornerRadius = buttonHeight / 2f
                                    )
                                    // Launching on Dispatchers.Main queues startAnimation instead
                                    // of calling it inline, so it runs on the main thread after
                                    // the builder has finished.
                                    GlobalScope.launch(Dispatchers.Main) { startAnimation(this@view) }
                                }.lparams(buttonWidth, buttonHeight) {
                                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                    bottomMargin = buttonBottomMargin
                                }

                                buyButton = textView {
                                    id = View.generateViewId()
                                    background = createBackgroundSelector(
                                            R.color.dialog_match_with_girl_buy_bg,
                                            R.color.dialog_match_with_girl_buy_bg_pressed,
                                            cornerRadius = buttonHeight / 2f
                                    )
                                    gravity = Gravity.CENTER
                                    setText(R.string.buy_now)
                                    typeface = getArialRoundedBoldTypeface()
                                    textColorResource = R.color.dialog_match_with_girl_button_text
                                    textSize = 16f
                                    // Shows the buy_now string in upper case whatever its stored
                                    // casing.
                                    isAllCaps = true
                                }.lparams(buttonWidth, buttonHeight) {
                                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                                    bottomMargin = buttonBottomMargin
                                }
                            }.layoutParams = FrameLayout.LayoutParams(cardLayoutSize, cardLayoutSize)
                        }.layoutParams =
                                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                                    gravity = Gravity.CENTER_HORIZONTAL
                                    // The wrapping frame sizes to its content, so this margin adds
                                    // 32dip of space below the card inside the wrapper.
                                    bottomMargin = dip(32)
                                }
                    }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        // Pushes the card down by half the gift size, 47dip for the 94dip gift, so
                        // the gift image overlaps the card by half.
                        topMargin = giftSize / 2
                        marginStart = dip(30)
                        marginEnd = dip(30)
                        // Horizontal centring keeps the card and the gift image on the same
                        // vertical axis.
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }

                    // Added after the card, so the RelativeLayout draws it on top where the two
                    // overlap; with no vertical rule it stays at the top.
                    imageView {
                        id = View.generateViewId()
                        setImageResource(R.drawable.promo_bottom_image)
                    }.layoutParams = RelativeLayout.LayoutParams(giftSize, giftSize).apply {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Centres the whole dialog in the root frame, and the 50dip bottom margin
                    // lifts it above the exact centre.
                    gravity = Gravity.CENTER
                    bottomMargin = dip(50)
                }
            }
        }
    }
}
