/*
 * Builds, with Anko, a layout over a vertical two-color gradient: a title, a ringed icon badge, a
 * small image with a label, a body text, a rounded coin-balance row, a pill Continue button with
 * an animated view of the same size behind it, and a Skip text at the bottom. createView assigns
 * each lateinit view field and the root as it builds them. Callers must read those fields, or the
 * alias getters that return them, only after createView has run. Text, images and click handlers
 * are left for the caller to fill in. The animation starts itself: createView hands the view
 * behind Continue to a coroutine on the main thread.
 */
package app.call.rating

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.videochat.olivelite.R

import app.subscription.buy.BuySubscriptionComponent
import app.util.DpUtil
import app.ui.views.dpHeight
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.nunitoBlack
import app.ui.views.nunitoExtraBold
import app.ui.views.nunitoSemiBold

import org.jetbrains.anko.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MatchCountdownUi : AnkoComponent<ViewGroup> {

    /**
     * The outer FrameLayout, stored by the also block only after the whole tree has been built.
     */
    lateinit var root: ViewGroup

    /**
     * Same size and position as continueButton and added before it in the same FrameLayout, so it
     * is drawn underneath the button; it is the view handed to startAnimation.
     */
    lateinit var animateView: View

    lateinit var titleText: TextView
    lateinit var iconBadge: ImageView

    /**
     * The rounded row holding the my_coins label, an arrow and coinAmountText; exposed as
     * coinsAmountLayout.
     */
    lateinit var actionRow: View

    lateinit var coinImage: ImageView
    lateinit var coinsLabel: TextView

    lateinit var continueButton: View
    lateinit var skipButton: TextView

    lateinit var balanceText: TextView
    lateinit var coinAmountText: TextView

    // MatchEndDialog's names for these views: the queen's avatar, flag and country, the price, the balance row
    val titleView get() = titleText
    val image get() = iconBadge
    val flagView get() = coinImage
    val countryNameView get() = coinsLabel
    val bodyView get() = balanceText
    val coinsAmountLayout get() = actionRow
    val coinsAmountView get() = coinAmountText
    val continueView get() = continueButton
    val cancelView get() = skipButton
    /**
     * Zero until createView sets it; the badge's size and corner radius read it, so it must be
     * assigned before the badge is built.
     */
    var iconSize: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        frameLayout {
            id = View.generateViewId()

            // Screen width in pixels, used only to size the Continue button and the view behind
            // it.
            val widthPixels = DpUtil.getScreenSize(context).x

            iconSize = dpInteger(21)

            background = GradientDrawable().apply {
                setShape(GradientDrawable.RECTANGLE)
                // BOTTOM_TOP puts the first color at the bottom and the second at the top.
                setOrientation(GradientDrawable.Orientation.BOTTOM_TOP)
                setColors(intArrayOf(Color.parseColor("#003bad"), Color.parseColor("#de1182")))
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                titleText = textView {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER_HORIZONTAL
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = nunitoBlack()
                }.lparams(wrapContent, wrapContent)

                iconBadge = imageView {
                    background = drawable(
                        backgroundColor = R.color.transparent,
                        backgroundRadius = iconSize / 2f,
                        strokeColor = R.color.orange_e52a79,
                        strokeWidth = dip(3)
                    )

                    // The 8dp padding keeps the image inside the 3dp ring.
                    padding = dip(8f)
                }.lparams(iconSize, iconSize) {
                    topMargin = dpInteger(value = 4.2)
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL

                    coinImage = imageView {
                        // Lets the image keep its aspect ratio inside the 14dp box.
                        adjustViewBounds = true
                    }.lparams(dip(14), dip(14))

                    coinsLabel = textView {
                        textSize = 16f
                        textColorResource = R.color.white
                        typeface = nunitoExtraBold()

                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(5)
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dpInteger(value = 3.1)
                }

                balanceText = textView {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER_HORIZONTAL
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = nunitoExtraBold()

                }.lparams(wrapContent, wrapContent) {
                    topMargin = dpInteger(value = 3.4)
                    // The 25dp side margins make long body text wrap before it reaches the screen
                    // edges.
                    leftMargin = dip(25)
                    rightMargin = dip(25)
                }

                actionRow = linearLayout {
                    // The helper this calls is createBackgroundRounded, here given a 7dp corner
                    // radius.
                    background = rippleDrawable(
                        rippleBackgroundColor = R.color.back_e4ecf0_opacity_15,
                        backgroundRadius = dip(7)
                    )

                    gravity = Gravity.CENTER

                    // Static label; only coinAmountText beside it is meant to change.
                    textView {
                        textResource = R.string.my_coins
                        textSize = 16f
                        textColorResource = R.color.white
                        typeface = nunitoExtraBold()
                    }

                    imageView {
                        setImageResource(R.drawable.ic_back_arrow_white)
                    }.lparams(dip(16), dip(16)) {
                        marginStart = dip(3)
                        topMargin = dip(10)
                        bottomMargin = dip(10)
                    }

                    coinAmountText = textView {
                        textSize = 16f
                        textColorResource = R.color.white
                        typeface = nunitoExtraBold()
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(3)
                    }
                }.lparams(dip(220), dip(50)) {
                    topMargin = dpInteger(value = 2.6)
                }
            }.lparams(matchParent, wrapContent) { topMargin = dpInteger(value = 12) }

            // Bottom-centered in the root. The Continue frame below is also bottom-aligned but has
            // a larger bottom margin, so it is placed higher.
            skipButton = textView {
                id = View.generateViewId()

                textColorResource = R.color.white
                gravity = Gravity.CENTER
                setText(R.string.dialog_match_countdown_skip)
                textSize = 16f
                typeface = nunitoSemiBold()
                padding = dip(10)
            }.lparams(wrapContent, wrapContent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                bottomMargin = dpInteger(4)
            }

            // A share of the screen height, as dpInteger gives, so the button's height scales with
            // the screen.
            val buttonHeight = dpInteger(value = 7.7)
            // Leaves a 12dp gap on each side: on a 1080px-wide screen at density 3, 1080 − 36×2 =
            // 1008px.
            val buttonWidth = widthPixels - dip(12) * 2

            frameLayout {
                id = View.generateViewId()

                animateView = view {
                    id = View.generateViewId()

                    // Integer half of the height as the radius rounds each end fully; a 131px
                    // height gives a radius of 65.
                    this.background = BuySubscriptionComponent.roundedBackground(buttonHeight / 2)
                }.lparams(buttonWidth, buttonHeight) {
                    gravity = Gravity.CENTER
                }

                continueButton = textView {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER
                    textSize = 16.7f
                    background = BuySubscriptionComponent.roundedBackground(buttonHeight / 2)
                    textResource = R.string.button_continue
                    textColorResource = R.color.white
                    typeface = nunitoSemiBold()
                }.lparams(buttonWidth, buttonHeight) {
                    gravity = Gravity.CENTER
                }
            }.lparams(
                matchParent,
                buttonHeight + dip(30),
                Gravity.BOTTOM
            ) { bottomMargin = dpInteger(10) }

            // Must follow the assignment of animateView. The coroutine is dispatched rather than
            // run in place, so the animation begins only after this call has gone back to the main
            // loop.
            startAnimation(animateView)
        }.also { root = it }
    }
}

// The shared helpers under the names this layout uses: sizes as a share of the screen's height, the ringed
// avatar background, the balance row's rounded background, and the pulse behind Continue (a suspend function
// of the shared animations, started on the main thread as UnbanMatchingUi starts it).
private fun dpInteger(value: Number) = dpHeight(value)
/**
 * Passes this layout's parameter names straight on to createBackgroundRoundedBorder, in the same
 * order.
 */
private fun View.drawable(backgroundColor: Int, backgroundRadius: Number, strokeColor: Int, strokeWidth: Int) =
    createBackgroundRoundedBorder(backgroundColor, backgroundRadius, strokeColor, strokeWidth)
private fun View.rippleDrawable(rippleBackgroundColor: Int, backgroundRadius: Number) = createBackgroundRounded(rippleBackgroundColor, backgroundRadius)
/**
 * Wraps the suspending animation in a coroutine so that createView, which does not suspend, can
 * start it.
 */
private fun startAnimation(view: View) { GlobalScope.launch(Dispatchers.Main) { app.ui.anim.startAnimation(view) } }
