/*
 * Builds a bottom filter panel with a title, a row of three gender filter buttons, a gems row and
 * a row with a blur-video switch, all over a dimmed full-screen frame. `show()` and `hide()` send
 * requests to a conflated actor on the main dispatcher, which slides the inner content in or out
 * and updates the outer root's visibility, one request at a time. `createView` must run before any
 * request is handled, because the actor reads `root` and animates `content`. The nested
 * `FilterButton` builds each gender button, and its `selected` setter restyles views that only
 * exist after its own `createView`.
 */
package app.matching.filters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import utils.UiUtils as ScreenInfo
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.createBackgroundSelector
import app.ui.views.getLatoBoldTypeface
import app.ui.views.createBackgroundRounded as getPriceBackground
import app.ui.views.logDebug
import app.ui.views.mountComponent as verticalFilterButton
import org.jetbrains.anko.linearLayout as horizontalLayout
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class MatchingFiltersView : AnkoComponent<Context> {
    /**
     * Exposes the private switch as a read-only property, so callers can read its state or
     * configure it but cannot replace it.
     */
    val switchBlurVideoView: SwitchCompat
        get() = switchBlurVideo

    // Runs show/hide animations one after another; only the latest request is kept.
    private val visibilityActor = GlobalScope.actor<Boolean>(Dispatchers.Main, Channel.CONFLATED) {
        // Requests are handled one at a time; while one is being animated and waited on, the
        // conflated channel keeps only the newest pending value.
        consumeEach { show ->
            val currentlyVisible = root.visibility == View.VISIBLE
            if (show != currentlyVisible) {
                if (show) {
                    YoYo.with(Techniques.SlideInUp)
                            .duration(300)
                            .onStart {
                                // Visibility is set when the slide-in starts, so the panel is on
                                // screen for the whole animation.
                                root.visibility = View.VISIBLE
                            }
                            .playOn(content)
                } else {
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(300)
                            .onEnd {
                                // Visibility changes only once the slide-out ends, so the panel
                                // stays visible while it moves down.
                                root.visibility = View.GONE
                            }
                            .playOn(content)
                }
                // Waits for the 300 ms animation plus another 300 ms before taking the next value.
                // For example, if hide, show and hide all arrive during this wait, only the last
                // hide is handled, and it is a no-op if the panel is already gone.
                delay(300 + 300)
            }
        }
    }

    fun hide() {
        logDebug(this, TAG, "hide")
        // `offer` does not suspend on a conflated channel, so this returns at once and replaces
        // any pending request that has not been handled yet.
        visibilityActor.offer(false)
    }

    fun show() {
        logDebug(this, TAG, "show")
        visibilityActor.offer(true)
    }

    /**
     * `content` is the part that slides, while `root` (the dim frame) only toggles visibility, so
     * the dim backdrop appears and disappears without moving.
     */
    private lateinit var content: View
    lateinit var root: View
    lateinit var femaleButton: FilterButton
    lateinit var maleButton: FilterButton
    lateinit var bothButton: FilterButton
    private lateinit var blurView: View
    private lateinit var gemsView: TextView
    private lateinit var switchBlurVideo: SwitchCompat

    companion object {
        private const val TAG = "MatchingFiltersView"
    }

    /**
     * Builds the whole tree in one pass and stores the fields used by `show`, `hide` and the
     * public buttons. Those fields are not initialized until this method returns.
     */
    override fun createView(ui: AnkoContext<Context>): View {
        with(ui) {
            val defaultHeight = dip(44)
            frameLayout {
                id = View.generateViewId()
                // Starting as GONE means the first `show()` passes the visibility check and plays
                // the slide-in.
                visibility = View.GONE
                backgroundColorResource = R.color.black_transparency_30
                content = verticalLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    backgroundResource = R.drawable.bottom_pannel_blue_bg

                    textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        textSize = 19.7f
                        textColorResource = R.color.text_blue_cyan
                        typeface = getArialRoundedBoldTypeface(this)
                        setPadding(0, dip(22), 0, 0)
                        setText(R.string.matching_filter_live_match_filter)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(22)
                    }

                    linearLayout {
                        id = View.generateViewId()
                        // Each button gets a third of the screen width after a 20 dp total margin.
                        // For example, on a 1080 px wide screen at density 3, dip(20) is 60 px, so
                        // each button is (1080 − 60) / 3 = 340 px. This matches the 10 dp left and
                        // right margins set on this row below.
                        val buttonSize = (ScreenInfo.displaySize.x - dip(20)) / 3
                        verticalFilterButton(
                                FilterButton(
                                    buttonSize,
                                    R.string.matching_filter_button_female,
                                    R.drawable.filter_girls_icon,
                                    R.string.matching_cost,
                                    10.3f,
                                    true
                                )
                        ) {
                            id = View.generateViewId()
                            // Keeps a reference to the component so callers can set `selected` on
                            // it after the layout is built.
                            femaleButton = this
                            this.root.id = View.generateViewId()
                        }.lparams(buttonSize, wrapContent)
                        verticalFilterButton(
                                FilterButton(
                                    buttonSize,
                                    R.string.matching_filter_button_male,
                                    R.drawable.filter_boys_icon,
                                    R.string.matching_cost,
                                    10.3f,
                                    true
                                )
                        ) {
                            id = View.generateViewId()
                            maleButton = this
                            this.root.id = View.generateViewId()
                        }.lparams(buttonSize, wrapContent)
                        verticalFilterButton(
                                FilterButton(
                                    buttonSize,
                                    R.string.matching_filter_button_both,
                                    R.drawable.filter_both_icon,
                                    R.string.inapp_subscription_free,
                                    11.7f,
                                    false
                                )
                        ) {
                            id = View.generateViewId()
                            bothButton = this
                            this.root.id = View.generateViewId()
                        }.lparams(buttonSize, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(10)
                        rightMargin = dip(10)
                    }
                    cardView {
                        id = View.generateViewId()
                        // A radius of half the 44 dp row height gives the card fully rounded,
                        // pill-shaped ends.
                        radius = (defaultHeight / 2).toFloat()
                        blurView = horizontalLayout {
                            id = View.generateViewId()
                            isClickable = true
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(dip(15), 0, dip(20), 0)
                            // The selector uses the same half-height radius, so the pressed color
                            // fills the pill shape without square corners.
                            background = createBackgroundSelector(R.color.white, R.color.white_button_pressed, (defaultHeight / 2).toFloat())
                            imageView {
                                id = View.generateViewId()
                                imageResource = R.drawable.filter_gender_icon
                            }.lparams(wrapContent, matchParent) {
                                topMargin = dip(3)
                                bottomMargin = dip(3)
                            }
                            textView {
                                id = View.generateViewId()
                                textSize = 14f
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getArialRoundedBoldTypeface(this)
                                setText(R.string.matching_filter_my_gems)
                            }.lparams(wrapContent, wrapContent) {
                                // A weight of 1 makes the label take the remaining width, which
                                // pushes the gems count and the trailing icon to the right edge.
                                weight = 1f
                                marginStart = dip(5)
                            }
                            // Qualified with the outer class because, inside these builder
                            // lambdas, the receiver is the layout being built.
                            this@MatchingFiltersView.gemsView = textView {
                                id = View.generateViewId()
                                textSize = 20.toFloat()
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getArialRoundedBoldTypeface(this)
                            }.lparams(wrapContent, wrapContent) {
                                rightMargin = dip(10)
                            }
                            imageView {
                                id = View.generateViewId()
                                imageResource = R.drawable.filter_location_icon
                            }
                        }.lparams(matchParent, matchParent)
                    }.lparams(matchParent, defaultHeight) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                    }

                    cardView {
                        id = View.generateViewId()
                        radius = (defaultHeight / 2).toFloat()
                        horizontalLayout {
                            id = View.generateViewId()
                            isClickable = true
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(dip(15), 0, dip(20), 0)
                            background = createBackgroundSelector(R.color.white, R.color.white_button_pressed, (defaultHeight / 2).toFloat())
                            // Clicking anywhere on the row toggles the switch. `switchBlurVideo`
                            // is assigned further down in this same build, but the listener only
                            // reads it later, when a click happens.
                            setOnClickListener {
                                switchBlurVideo.toggle()
                            }

                            imageView {
                                id = View.generateViewId()
                                imageResource = R.drawable.filter_blur_icon
                            }.lparams(wrapContent, matchParent) {
                                topMargin = dip(3)
                                bottomMargin = dip(3)
                            }
                            textView {
                                id = View.generateViewId()
                                textSize = 14f
                                textColorResource = R.color.text_dark_cerulean
                                typeface = getArialRoundedBoldTypeface(this)
                                setText(R.string.matching_filter_blur_suspicious_video)
                            }.lparams(wrapContent, wrapContent) {
                                weight = 1f
                                marginStart = dip(5)
                            }
                            switchBlurVideo = switchCompat {
                                id = View.generateViewId()
                                setThumbResource(R.drawable.switch_thumb_selector)
                                setTrackResource(R.drawable.switch_track_selector)

                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, defaultHeight)
                    }.lparams(matchParent, defaultHeight) {
                        leftMargin = dip(15)
                        rightMargin = dip(15)
                        topMargin = dip(10)
                        // The 40 dp bottom margin keeps the last row clear of the panel's lower
                        // edge.
                        bottomMargin = dip(40)
                    }
                }.lparams(matchParent, wrapContent) {
                    // Anchors the sliding content to the bottom of the dim frame, which is the
                    // edge the slide-up and slide-down animations move from and toward.
                    gravity = Gravity.BOTTOM
                }
            }
        }
        // `root` is assigned only here, so the actor's visibility check can read it only after
        // this point.
        root = ui.view
        return root
    }

    /**
     * A self-contained button: an icon that overlaps the top of a rounded card, a label, and a
     * pill-shaped price badge. All layout sizes come from the `width` passed in.
     */
    class FilterButton(
        private val width: Int,
        @StringRes private val textRes: Int,
        @DrawableRes private val iconRes: Int,
        @StringRes private val priceRes: Int,
        private val textSize: Float,
        private val showIcon: Boolean
    ) : AnkoComponent<Context> {

        lateinit var root: View

        private lateinit var btnTextView: TextView
        private lateinit var priceBgView: View
        private lateinit var backgroundView: RelativeLayout

        /**
         * Stays 0 until `createView` sets it to dip(24), because `dip` needs the builder's
         * context.
         */
        private var iconSize: Int = 0

        /**
         * Each assignment restyles the price pill, label color and card background. The setter
         * uses `lateinit` views and `iconSize`, so it must only be called after `createView`.
         */
        var selected: Boolean = false
            set(value) {
                field = value
                if (value) {
                    priceBgView.background =
                        getPriceBackground(priceBgView, R.color.white_transparent_20, iconSize / 2)
                    btnTextView.textColorResource = R.color.white
                    backgroundView.backgroundResource = R.drawable.filter_button_selected_bg
                } else {
                    priceBgView.background =
                        getPriceBackground(priceBgView, R.color.text_dark_cerulean, iconSize / 2)
                    btnTextView.textColorResource = R.color.text_dark_cerulean
                    backgroundView.backgroundResource = R.drawable.filter_button_default_bg
                }
            }

        override fun createView(ui: AnkoContext<Context>): View {
            with(ui) {
                frameLayout {
                    id = View.generateViewId()
                    isClickable = true

                    iconSize = dip(24)
                    // The icon slot height. The card below starts halfway down this height, so the
                    // icon overlaps the card's top half.
                    val buttonHeight = dip(80f)
                    val buttonWidth = this@FilterButton.width
                    // For example, with a width of 340 px, the card is (340 × 0.7637).toInt() =
                    // 259 px high.
                    val cardHeight = (buttonWidth * 0.7637).toInt()


                    backgroundView = relativeLayout {
                        id = View.generateViewId()
                        btnTextView = textView {
                            id = View.generateViewId()
                            typeface = getLatoBoldTypeface(this)
                            isClickable = false
                            // Takes the pressed and selected state from the parent frame, so any
                            // state-dependent color or drawable follows the whole button.
                            isDuplicateParentStateEnabled = true
                            textColorResource = R.color.text_dark_cerulean
                            textSize = 16.toFloat()
                            setText(textRes)
                        }.lparams {
                            // The label's top margin scales with the card height. For example, 259
                            // × 0.2 = 51.8 becomes 51 px.
                            topMargin = (cardHeight * 0.2).toInt()
                            addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }
                        frameLayout {
                            priceBgView = linearLayout {
                                id = View.generateViewId()
                                isClickable = false
                                gravity = Gravity.CENTER
                                background =
                                    getPriceBackground(this, R.color.text_dark_cerulean, iconSize / 2)

                                // The coin icon is only added for priced buttons. The text after
                                // it centers on its own when the icon is absent.
                                if (showIcon) {
                                    imageView {
                                        imageResource = R.drawable.coin_icon
                                    }.lparams(
                                        iconSize - dip(6),
                                        iconSize - dip(6)
                                    ) {
                                        marginEnd = dip(3)
                                    }
                                }

                                textView {
                                    id = View.generateViewId()
                                    this.textSize = this@FilterButton.textSize
                                    textColorResource = R.color.white
                                    typeface = getArialRoundedBoldTypeface(this)
                                    gravity = Gravity.CENTER_VERTICAL
                                    setText(priceRes)
                                }.lparams(wrapContent, wrapContent)

                            }.lparams(dip(60), iconSize) {
                                gravity = Gravity.CENTER
                            }
                        }.lparams(matchParent, matchParent) {
                            // Places the badge area under the label. Its bottom margin, for
                            // example 259 × 0.08 = 20.72, which becomes 20 px, keeps it off the
                            // card's lower edge.
                            below(btnTextView)
                            bottomMargin = (cardHeight * 0.08).toInt()
                        }
                    }.lparams(buttonWidth, cardHeight) {
                        // Pushes the card down by half the icon height. For example, at density 3,
                        // dip(80f) is 240 px, so the card starts at 120 px.
                        topMargin = buttonHeight / 2
                    }

                    imageView {
                        isClickable = false
                        isDuplicateParentStateEnabled = true
                        imageResource = iconRes
                    }.lparams(wrapContent, buttonHeight) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
            // `root` is set only after building, so the outer view's `root.id` assignment and any
            // click handling on it depend on this having run.
            root = ui.view
            return root
        }
    }
}
