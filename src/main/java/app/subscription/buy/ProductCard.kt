/*
 * Builds one selectable plan card with Anko and switches it between an idle look and a selected
 * look. createView lays out a fixed-size outer frame holding a rounded container aligned to its
 * bottom, stores the inner views and both background drawables in lateinit fields, then calls
 * updateState once without animation. After that, setLoading is the entry point: it compares the
 * request with the selected flag and, only when the state changes, runs updateState with
 * animation. That call swaps colors and background, resizes the container and shows or hides the
 * discount label. createView must run before setLoading or any getter, because those fields are
 * set only there.
 */
package app.subscription.buy

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.premium.features.PremiumItemView
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.getLatoBoldTypeface
import app.ui.views.setVisible
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * priceAmount and discountAmount are passed to TextView text setters that take an Int, so they are
 * read as string resource ids, while monthCount is shown as plain digits.
 */
class ProductCard(private val width: Int, _product: BuySubscriptionViewModel.Plan, private val priceAmount: Int, private val monthCount: Int, private val discountAmount: Int) : AnkoComponent<Context>, PremiumItemView {
    private val product = _product
    private lateinit var container: RelativeLayout
    private lateinit var monthView: TextView
    private lateinit var discountView: TextView
    private lateinit var costLayoutView: ViewGroup
    private lateinit var costView: TextView
    private lateinit var totalCostView: TextView
    private lateinit var divider: View
    private lateinit var selectedBG: Drawable
    private lateinit var idleBG: Drawable
    /**
     * Pixel heights derived from width in createView; both stay 0 until then.
     */
    private var idleHeight: Int = 0
    private var selectedHeight: Int = 0
    /**
     * Holds the state last requested through setLoading, and isExpanded reports it.
     */
    private var selected: Boolean = false


    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            // Both drawables are built once here and reused on every state change instead of being
            // recreated.
            idleBG = createBackgroundRoundedBorder(R.color.white, context.dip(9).toFloat(), R.color.border_color_gray_1, context.dip(1))
            selectedBG = createBackgroundRoundedBorder(R.color.premium_red_transparent_10, context.dip(9).toFloat(), R.color.premium_red, context.dip(2))

            // The card grows from the idle height to the selected height when it is picked
            idleHeight = (this@ProductCard.width * 1.2115384f).toInt()
            // With width 100 the products are 121.15 and 147.1, which toInt truncates to 121 and
            // 147 px.
            selectedHeight = (this@ProductCard.width * 1.4711539f).toInt()
            // The outer frame always reserves selectedHeight, and the container sits at its bottom
            // with Gravity.BOTTOM, so a growing container extends upward inside that slot and the
            // card's outer size does not change.
            frameLayout {
                container = relativeLayout {
                    // This starting background is replaced by updateState at the end of
                    // createView.
                    background = selectedBG
                    // Hidden at first; updateState reveals it only in the selected state.
                    textView(discountAmount) {
                        gravity = Gravity.CENTER
                        setVisible(false)
                        textSize = 12f
                        textColorResource = R.color.text_blue_cyan
                        typeface = getLatoBoldTypeface()
                        discountView = this
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = context.dip(9)
                        centerHorizontally()
                    }
                    // The cost row is pinned to the container's bottom and anchors a stack built
                    // upward from it: the divider sits above it, monthView above the divider, and
                    // the month count above monthView.
                    costLayoutView = linearLayout {
                        // RelativeLayout rules such as above() refer to sibling ids, so each view
                        // used as an anchor gets a generated id.
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        costView = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            textSize = 13f
                            textColorResource = R.color.text_5a7c9d
                            typeface = getLatoBoldTypeface()
                            maxLines = 1
                        }.lparams(matchParent, wrapContent)

                        totalCostView = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            textSize = 13f
                            textColorResource = R.color.text_blue_cyan
                            typeface = getLatoBoldTypeface()
                            maxLines = 1
                        }.lparams(matchParent, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = context.dip(5)
                        topMargin = context.dip(5)
                        centerHorizontally()
                        alignParentBottom()
                    }

                    divider = view {
                        id = View.generateViewId()
                    }.lparams(this@ProductCard.width - context.dip(30), context.dip(1)) {
                        centerHorizontally()
                        above(costLayoutView)
                    }

                    monthView = textView {
                        id = View.generateViewId()
                        textSize = 18.3f
                        textColorResource = R.color.text_blue_cyan
                        typeface = getLatoBoldTypeface()
                        setText(priceAmount)
                    }.lparams(wrapContent, wrapContent) {
                        above(divider)
                        centerHorizontally()
                        bottomMargin = context.dip(5)
                    }



                    textView {
                        id = View.generateViewId()
                        text = monthCount.toString()
                        textSize = 30f
                        textColorResource = R.color.text_blue_cyan
                        typeface = getLatoBoldTypeface()
                    }.lparams(wrapContent, wrapContent) {
                        // The negative margin pulls the large count down by 10 dip so that it
                        // overlaps the top of monthView.
                        bottomMargin = -context.dip(10)
                        above(monthView)
                        centerHorizontally()
                    }


                }.lparams(this@ProductCard.width, idleHeight, Gravity.BOTTOM)
            }.lparams(this@ProductCard.width, selectedHeight)

            // Applies the starting state without animation, so colors, background, discount
            // visibility and height are set directly.
            updateState(isSelected, false)
        }
    }

    /**
     * countryView and countdownView expose the cost and total-cost text views to PremiumItemView
     * callers, and updateState also colors those views through these getters.
     */
    override val countryView: TextView get() {
        return costView
    }

    override val isExpanded: Boolean get() {
        return selected
    }

    override val countdownView: TextView get() {
        return totalCostView
    }

    override val promoInfo: BuySubscriptionViewModel.Plan get() {
        return product
    }

    /**
     * A call with the current value changes nothing on screen. The flag is stored after
     * updateState, so the comparison sees the previous state.
     */
    override fun setLoading(loading: Boolean) {
        if (loading != this.selected) {
            updateState(loading, true)
        }
        this.selected = loading
    }

    /**
     * Colors and background change at once; only the height and the discount label animate.
     */
    private fun updateState(isSelected: Boolean, animate: Boolean) {
        if (isSelected) {
            container.background = selectedBG
            countryView.textColorResource = R.color.text_blue_cyan
            countdownView.textColorResource = R.color.text_blue_cyan
            divider.backgroundColorResource = R.color.pink_red
        } else {
            container.background = idleBG
            countryView.textColorResource = R.color.text_5a7c9d
            countdownView.textColorResource = R.color.text_5a7c9d
            divider.backgroundColorResource = R.color.text_5a7c9d
        }

        if (animate) {
            val targetHeight = if (isSelected)
                selectedHeight
            else
                idleHeight
            // Inside this block, height means the container's layout-param height, which is
            // compared first and then rewritten on each animation frame.
            with(container.layoutParams as FrameLayout.LayoutParams) {
                // Animates over 100 ms from the measured height, not from the layout-param value.
                val costAnim = ObjectAnimator.ofInt(container.height, targetHeight)
                costAnim.duration = 100
                // From idle, the param height is idleHeight, which is below selectedHeight, so
                // this growing branch runs: the height animates first and the discount zooms in
                // only after the card reaches full size.
                if (targetHeight > height) {
                    costAnim.addUpdateListener { valueAnimator ->
                        height = valueAnimator.animatedValue as Int
                        // Changing the layout params alone does not re-measure the view, so each
                        // frame requests a new layout.
                        container.requestLayout()
                    }
                    costAnim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        // onStart makes the label visible just as ZoomIn begins, so it does not
                        // show up early at full size.
                        override fun onAnimationEnd(animator: Animator) {
                            YoYo.with(Techniques.ZoomIn)
                                    .onStart { _ ->
                                        discountView.setVisible(true)
                                    }
                                    .duration(100)
                                    .playOn(discountView)
                        }

                        override fun onAnimationCancel(animator: Animator) {

                        }

                        override fun onAnimationStart(animator: Animator) {

                        }
                    })
                    costAnim.start()
                } else {
                    // Shrinking reverses the order. The discount zooms out and is hidden first,
                    // and only then does the height animation get its frame listener and start.
                    YoYo.with(Techniques.ZoomOut)
                            .duration(100)
                            .onEnd { animator ->
                                discountView.setVisible(false)
                                costAnim.addUpdateListener { valueAnimator ->
                                    height = valueAnimator.animatedValue as Int
                                    container.requestLayout()
                                }
                                costAnim.start()
                            }
                            .playOn(discountView)
                }
            }
        } else {
            // Without animation, label visibility and the layout-param height are simply assigned
            // for the requested state.
            discountView.setVisible(isSelected)
            with(container.layoutParams as FrameLayout.LayoutParams) {
                height = if (isSelected)
                    selectedHeight
                else
                    idleHeight
            }
        }

    }

}
