/*
 * Builds the full-screen subscription purchase screen with the Anko DSL. The screen holds a pager
 * with a dark overlay and a circle indicator, a row of three plan cards, a gradient Continue
 * button and billing text pinned to the bottom, with a title and close icon drawn on top.
 * createView must run first: it fills the public lateinit view fields and, through
 * PlanItemInitializer, collects each plan card into planItems. A card tap passes its plan to
 * onProductSelected. updateSelectedProduct then marks the matching card and, once priceInfo is
 * set, rewrites the billing text with that plan's formatted price.
 */
package app.subscription.buy

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import utils.UiUtils as ScreenInfo
import app.subscription.buy.BuySubscriptionViewModel.Plan as Product
import app.subscription.buy.BuySubscriptionViewModel.SubscriptionPrices as ProductPrices
import app.premium.features.PremiumItemView
import app.ui.dimens.dp
import app.ui.dimens.screenWidthPercent
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.logDebug
import app.ui.views.mountComponent
import app.ui.views.setVisible
import com.videochat.olivelite.R
import me.relex.circleindicator.CircleIndicator3
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.*

class BuySubscriptionComponent : AnkoComponent<ViewGroup> {

    // Assigned only inside createView, so reading any of these lateinit views before that call
    // throws UninitializedPropertyAccessException.
    lateinit var closeButton: ImageView
    lateinit var continueButton: TextView
    lateinit var billingLayout: LinearLayout
    lateinit var billingTrialText: TextView
    lateinit var billingTermsText: TextView
    lateinit var buttonBackground: View
    lateinit var overlayView: View

    lateinit var buttonLayout: FrameLayout
    lateinit var viewPager: ViewPager2
    lateinit var pagerIndicator: CircleIndicator3

    // Filled by PlanItemInitializer while createView mounts the cards, in mount order: 3-month,
    // 1-month, then 12-month. It stays empty until then, so updateSelectedProduct has nothing to
    // mark before createView.
    val planItems = mutableListOf<PremiumItemView>()

    // While this is null, updateSelectedProduct only updates the cards and leaves the billing text
    // as createView set it.
    var priceInfo: ProductPrices? = null
    // Defaults to a shared no-op, so a card tap before a real callback is assigned does nothing
    // instead of failing.
    var onProductSelected: (Product) -> Unit = NoOpProductAction.instance

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        frameLayout {
            // Keeps the display awake while this view is shown.
            keepScreenOn = true

            // The display width in size.x is the basis for the button and card widths below, and
            // it is mixed with dip() pixel values.
            val size = ScreenInfo.displaySize
            val padding = dip(10)

            relativeLayout {
                backgroundColorResource = R.color.my_profile_background

                // Fixed at 40dip tall and aligned to the parent bottom; the content layout further
                // down is placed above it by id.
                billingLayout = verticalLayout {
                    // RelativeLayout rules such as above() look siblings up by id, so every view
                    // used as an anchor needs a generated id.
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL

                    textView {
                        id = View.generateViewId()
                        horizontalPadding = dip(20)
                        gravity = Gravity.CENTER
                        textSize = 12f
                        textColor = Color.parseColor("#849fb7")
                        typeface = getLatoRegularTypeface()
                        // Shows the raw resource text until updateSelectedProduct replaces it with
                        // the price-formatted version.
                        setText(R.string.subscription_billing_terms_description_trial)
                        setLineSpacing(1.1f, 1.1f)
                        billingTrialText = this
                    }.lparams()

                    textView {
                        id = View.generateViewId()
                        horizontalPadding = dip(20)
                        gravity = Gravity.CENTER
                        textSize = 12f
                        textColor = Color.parseColor("#849fb7")
                        typeface = getLatoRegularTypeface()
                        setText(R.string.subscription_billing_terms_description)
                        setLineSpacing(1.1f, 1.1f)
                        // Hidden from the start; no field keeps a reference to it, so later code
                        // cannot reach it to show it.
                        setVisible(false)
                    }.lparams()

                    textView {
                        id = View.generateViewId()
                        leftPadding = dip(5)
                        topPadding = dip(10)
                        horizontalPadding = dip(20)
                        gravity = Gravity.CENTER
                        textSize = 12f
                        textColor = Color.parseColor("#2fd1f7")
                        typeface = getLatoRegularTypeface()
                        setText(R.string.subscription_billing_terms)
                        setVisible(false)
                        billingTermsText = this
                    }.lparams()
                }.lparams(width = matchParent, height = dip(40)) {
                    alignParentBottom()
                    centerHorizontally()
                }

                relativeLayout {
                    id = View.generateViewId()

                    // Height comes from a share of the screen width, so the button scales with the
                    // device width.
                    val buttonHeight = screenWidthPercent(7.7)
                    // With a width of 1080 and a 10dip padding of 30px, the button is 1080 - 60 =
                    // 1020 pixels wide.
                    val buttonWidth = size.x - padding * 2

                    buttonLayout = frameLayout {
                        id = View.generateViewId()

                        view {
                            id = View.generateViewId()
                            // Half the height as the corner radius makes the ends fully round,
                            // giving a pill shape.
                            background = createButtonBackground(buttonHeight / 2)
                            layoutParams = FrameLayout.LayoutParams(
                                buttonWidth,
                                buttonHeight
                            ).apply {
                                gravity = Gravity.CENTER
                            }
                            // A separate backdrop view stacked behind the text button, with its
                            // own drawable instance from createButtonBackground.
                            buttonBackground = this
                        }

                        textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            textSize = 16.7f
                            // Gets a fresh drawable from a second call, so its pressed state is
                            // tracked apart from the backdrop view.
                            background = createButtonBackground(buttonHeight / 2)
                            setText(R.string.button_continue)
                            textColorResource = R.color.white
                            typeface = getArialRoundedBoldTypeface()
                            continueButton = this

                            layoutParams = FrameLayout.LayoutParams(
                                buttonWidth,
                                buttonHeight
                            ).apply { gravity = Gravity.CENTER }
                        }
                    }.lparams(width = matchParent, height = buttonHeight + dip(30)) {
                        alignParentBottom()
                    }

                    // With 1080 width, padding of 30 and margins of 15, monthWidth = (1080 - 60 -
                    // 30) / 3 = 330.
                    val itemMargins = dip(5)
                    // three plan cards share the width left after the side paddings and two gaps
                    val monthWidth = (size.x - padding * 2 - itemMargins * 2) / 3

                    val plansLayout = linearLayout {
                        id = View.generateViewId()

                        // Cards are added left to right as 3-month, 1-month, then 12-month.
                        // PlanItemInitializer is given each card's index, which the shown invoke
                        // does not read.
                        mountComponent(
                            ProductCard(
                                monthWidth,
                                Product.MONTH_3,
                                R.string.subscription_plan_months,
                                3,
                                R.string.subscription_plan_discount_1
                            ),
                            PlanItemInitializer(0, monthWidth, itemMargins, padding, size, this@BuySubscriptionComponent)
                        ).lparams {
                            // Only the first two cards get an end margin, which gives exactly the
                            // two gaps counted in monthWidth.
                            marginEnd = itemMargins
                        }.setOnClickListener {
                            onProductSelected(Product.MONTH_3)
                        }

                        mountComponent(
                            ProductCard(
                                monthWidth,
                                Product.MONTH_1,
                                R.string.subscription_plan_month,
                                1,
                                R.string.subscription_plan_discount_6
                            ),
                            PlanItemInitializer(1, monthWidth, itemMargins, padding, size, this@BuySubscriptionComponent)
                        ).lparams {
                            marginEnd = itemMargins
                        }.setOnClickListener {
                            onProductSelected(Product.MONTH_1)
                        }

                        mountComponent(
                            ProductCard(
                                monthWidth,
                                Product.YEAR_1,
                                R.string.subscription_plan_months,
                                12,
                                R.string.subscription_plan_discount_12
                            ),
                            PlanItemInitializer(2, monthWidth, itemMargins, padding, size, this@BuySubscriptionComponent)
                        ).lparams(wrapContent, wrapContent).setOnClickListener {
                            onProductSelected(Product.YEAR_1)
                        }
                    }.lparams {
                        width = matchParent
                        // The row height is a fixed ratio of the card width, truncated by toInt.
                        // For example, 330 × 1.4807693 ≈ 488.65 gives 488.
                        height = (monthWidth * 1.4807693f).toInt()
                        // buttonLayout already has an id from generateViewId, which this rule
                        // needs in order to place the row above it.
                        above(buttonLayout)
                        bottomMargin = dip(10)
                        leftMargin = padding
                        rightMargin = padding
                    }

                    // Fills all the space left above the plan row, because its match_parent height
                    // is limited by above(plansLayout).
                    val pagerLayout = frameLayout {
                        id = View.generateViewId()

                        // Added first, so it draws beneath the pager as a translucent dark
                        // backdrop.
                        view {
                            val backgroundDrawable = GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                orientation = GradientDrawable.Orientation.BL_TR
                                colors = intArrayOf(
                                    Color.parseColor("#66000000"),
                                    Color.parseColor("#66000000")
                                )
                            }

                            background = backgroundDrawable

                            layoutParams = FrameLayout.LayoutParams(
                                matchParent,
                                matchParent,
                                Gravity.CENTER
                            )
                            overlayView = this
                        }

                        // theme = 0 applies no theme override to the ViewPager2.
                        ankoView({ ViewPager2(it) }, theme = 0) {
                            id = View.generateViewId()
                            // Turns off the overscroll glow at the first and last pages.
                            overScrollMode = View.OVER_SCROLL_NEVER
                            viewPager = this
                        }.lparams(matchParent, matchParent)

                        // Inflated from a layout resource and pinned 8dp tall along the bottom
                        // edge of the pager area.
                        pagerIndicator = include<CircleIndicator3>(R.layout.inapp_subscription_pager_indicator3) {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, dp(8), Gravity.BOTTOM)
                    }.lparams {
                        width = matchParent
                        height = matchParent
                        above(plansLayout)
                        bottomMargin = dip(15)
                    }
                    // Measures with spec 0 (UNSPECIFIED) before the view is attached. The logged
                    // height is therefore an unconstrained size, not the final laid-out height.
                    pagerLayout.measure(0, 0)
                    logDebug("BuySubscriptionView", "pagerLayout: ${pagerLayout.measuredHeight}")
                }.lparams {
                    width = matchParent
                    height = matchParent
                    // Keeps all buttons, cards and the pager clear of the bottom billing text.
                    above(billingLayout)
                }
            }.apply {
                val container = this
                // This relativeLayout never calls lparams, so match_parent frame parameters are
                // set on it directly.
                container.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            }

            // Added after the content in the outer frame, so the title draws on top of the pager
            // area.
            textView {
                setTextSize(16f)
                textColorResource = R.color.white
                typeface = getLatoBoldTypeface()
                setText(R.string.inapp_subscription_title)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(40)
            }

            imageView {
                id = View.generateViewId()
                closeButton = this

                val ctx = context
                // A state list keyed on whether the icon is pressed.
                val states = StateListDrawable().apply {
                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        ctx.getDrawable(R.drawable.subs_close_icn_pressed)
                    )
                    addState(
                        intArrayOf(-android.R.attr.state_pressed),
                        ctx.getDrawable(R.drawable.subs_close_icn_pressed)
                    )
                }
                setImageDrawable(states)

                // The 10dip padding on every side enlarges the tap area around the icon.
                setPadding(dip(10), dip(10), dip(10), dip(10))
                setOnClickListener { }
            }.lparams {
                // assigns an id to the enclosing frame layout
                id = View.generateViewId()
                gravity = Gravity.END
                marginEnd = dip(10)
                topMargin = dip(30)
            }
        }
    }

    // A stateless function object used as the default onProductSelected value.
    class NoOpProductAction : (Product) -> Unit{
        override fun invoke(p1: Product) {
        }

        companion object {
            /**
             * One shared instance serves as the default for every component.
             */
            val instance = NoOpProductAction()
        }
    }

    // Passed to mountComponent for each card. Its invoke appends the given card to the owning
    // component's planItems, which makes the card reachable from updateSelectedProduct.
    class PlanItemInitializer(
        private val index: Int,
        private val monthWidth: Int,
        private val margin: Int,
        private val padding: Int,
        private val point: Point,
        private val component: BuySubscriptionComponent
    ):  (ProductCard) -> Unit {
        override fun invoke(it: ProductCard) {
            component.planItems.add(it)
        }
    }

    // Passes true to setLoading only for cards whose promoInfo equals the selected plan, and false
    // for all others. Any number of cards may match.
    fun updateSelectedProduct(selected: Product) {
        planItems.forEach {
            it.setLoading(it.promoInfo == selected)
        }
        priceInfo?.let {
            // MONTH_1 picks the trial text with the month1 price and MONTH_3 picks the 3-month
            // text with the month3 price. Every other plan, including YEAR_1, falls to the year
            // text with the month12 price.
            billingTrialText.text =  if(selected == Product.MONTH_1) {
                billingTrialText.context.getString(R.string.subscription_billing_terms_description_trial, it.month1.formatPrice())
            } else if(selected == Product.MONTH_3) {
                billingTrialText.context.getString(R.string.subscription_billing_terms_description_3_month, it.month3.formatPrice())
            } else {
                billingTrialText.context.getString(R.string.subscription_billing_terms_description_year, it.month12.formatPrice())
            }
        }
    }

    // Maps string length to a smaller text size in steps of two characters. An empty string gives
    // 15f, a 13-character string gives 13f, and anything 22 or longer gives 8f.
    fun textSizeForLength(s: String): Float {
        val length = s.length
        return when (length) {
            in 0..9 -> 15f
            in 10..11 -> 14f
            in 12..13 -> 13f
            in 14..15 -> 12f
            in 16..17 -> 11f
            in 18..19 -> 10f
            in 20..21 -> 9f
            else -> 8f
        }
    }

    companion object {
        /**
         * Builds new drawables on each call, so views that call it separately never share drawable
         * state.
         */
        fun createButtonBackground(buttonCornerRadius: Int): StateListDrawable {
            val shape = StateListDrawable().apply {
                val drawable1 = GradientDrawable().apply {
                    cornerRadius = buttonCornerRadius.toFloat()
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    // Five color stops run left to right, so the gradient blends across the
                    // button's width.
                    colors = intArrayOf(
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#fd4b4f"),
                        Color.parseColor("#fd4a50"),
                        Color.parseColor("#ffdc4b")
                    )
                }
                // The negated pressed state matches whenever the view is not pressed, so this
                // entry and the pressed entry below never overlap.
                addState(intArrayOf(-android.R.attr.state_pressed), drawable1)
                // Uses the same hues with an added alpha byte, so the pressed look is a partly
                // transparent version of the normal gradient.
                val drawable2 = GradientDrawable().apply {
                    cornerRadius = buttonCornerRadius.toFloat()
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    colors = intArrayOf(
                        Color.parseColor("#80ed1e79"),
                        Color.parseColor("#80ed1e79"),
                        Color.parseColor("#80fd4b4f"),
                        Color.parseColor("#80fd4a50"),
                        Color.parseColor("#80ffdc4b")
                    )
                }
                addState(intArrayOf(android.R.attr.state_pressed), drawable2)
            }
            return shape
        }

        // MatchCountdownUi's name for it (the Continue pill of the queen match's end)
        fun roundedBackground(buttonCornerRadius: Int) = createButtonBackground(buttonCornerRadius)
    }
}
