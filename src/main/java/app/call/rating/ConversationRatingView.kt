/*
 * Builds, with Anko, a rating screen for a finished conversation, and keeps references to the
 * views that the dialog code reads and changes afterwards. ConversationRatingView lays out a
 * RelativeLayout. From the top it holds a round avatar, a title, a five-star bar, a hidden panel
 * of four reason buttons, a gift caption and a row of three gifts, with skip and done buttons
 * along the bottom. ReasonItem and GiftItem are nested components mounted into that layout; each
 * exposes its own views so callers can toggle selection or bind a Gift. Every lateinit field is
 * assigned only inside createView, so createView must run before any field is read.
 */
package app.call.rating

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import app.chat.model2.Gift
import app.ui.dimens.screenHeightPercent as heightPercent
import app.ui.dimens.screenHeightPercent as heightPercentInt
import app.ui.dimens.screenWidthPercent as widthPercent
import app.ui.dimens.screenWidthPercent as widthPercentInt
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.createContinueDisabledShape
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoMediumTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.loadImage
import app.ui.views.mountComponent
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class ConversationRatingView : AnkoComponent<ViewGroup> {

    // Assigned while createView runs; reading any of these earlier throws
    // UninitializedPropertyAccessException.
    lateinit var title: TextView
    lateinit var doneButton: TextView
    lateinit var skipView: TextView
    lateinit var icon: ImageView
    // The names the rating dialog reads: done is the done button, the avatar the round icon.
    val doneView get() = doneButton
    val avatar get() = icon

    // Whole-star rating from 0 to 5; 0 is the starting value, when no star has been chosen yet.
    lateinit var ratingBar: RatingBar

    // Container of the four ReasonItem buttons; it is created hidden, and other code decides when
    // to show it.
    lateinit var badReasons: ViewGroup

    // Four reason buttons, arranged as two rows of two inside badReasons.
    lateinit var reasonHidingFace: ReasonItem
    lateinit var reasonOffensiveBehavior: ReasonItem
    lateinit var reasonBadVideoQuality: ReasonItem
    lateinit var reasonBrokeVideoCall: ReasonItem

    // Three gift slots, filled left to right in the gifts row; each stays empty until bind is
    // called on it.
    lateinit var gift1: GiftItem
    lateinit var gift2: GiftItem
    lateinit var gift3: GiftItem

    // Pixel size of the avatar; it stays 0 until createView sets it.
    var iconSize = 0

    // Every child gets a generated id because the RelativeLayout rules below (below, above) refer
    // to sibling ids. A sibling must already be created before a rule can name it, which is why
    // the gifts row, caption and reasons panel are added after the views they are anchored to.
    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()

            backgroundColorResource = R.color.white

            // Computed before the avatar is created because its border radius and its layout size
            // both use it.
            iconSize = heightPercentInt(12)

            icon = imageView {
                id = View.generateViewId()
                // With a corner radius equal to the full icon size, the rounded border is drawn as
                // a circle around the padded image.
                background = createBackgroundRoundedBorder(
                        R.color.transparent,
                        iconSize.toFloat(),
                        R.color.pink_red,
                        dip(2)
                )
                padding = dip(5)
            }.lparams {
                width = iconSize
                height = iconSize
                centerHorizontally()
                topMargin = heightPercentInt(7)
            }

            title = textView {
                id = View.generateViewId();
                textColorResource = R.color.text_dark_cerulean
                textSize = 20F
                typeface = getLatoBoldTypeface()
                textResource = R.string.dialog_rate_conversation_title
            }.lparams {
                centerHorizontally()
                topMargin = heightPercent(20.3)
            }

            // The style comes from the theme, and the 0.8 scale shrinks only the drawing; the
            // layout still reserves the bar's unscaled size.
            ratingBar = themedRatingBar(R.style.ConversationRatingBar) {
                id = View.generateViewId()
                numStars = 5
                rating = 0F
                stepSize = 1F
                scaleX = 0.8f
                scaleY = 0.8f
            }.lparams {
                centerHorizontally()
                below(title)
                topMargin = dip(16)
            }

            // Shared by the skip and done buttons so that both have the same height and the same
            // pill-shaped ends.
            val buttonHeight = heightPercent(5.7)
            skipView = textView {
                id = View.generateViewId()

                // Using half the button height as the corner radius rounds both ends into a
                // semicircle.
                background = createBackgroundRoundedBorder(
                        R.color.transparent,
                        buttonHeight / 2F,
                        R.color.gray_1,
                        dip(1)
                )
                gravity = Gravity.CENTER
                textColorResource = R.color.gray_1
                textSize = 16.7F
                textResource = R.string.skip
            }.lparams {
                val skipButtonWidth = widthPercent(40.6)
                width = skipButtonWidth
                height = buttonHeight
                // Skip sits at the start edge and done at the end edge, each with the same width
                // and inset, so the pair is symmetric.
                marginStart = widthPercent(7.6)
                bottomMargin = heightPercent(5.7)
                alignParentBottom()
            }

            doneButton = textView {
                id = View.generateViewId()
                // Done starts disabled and shows the grey disabled shape until other code enables
                // it.
                isEnabled = false
                val buttonRadius = buttonHeight / 2
                // Gradient while pressed or enabled, grey shape while disabled
                background = StateListDrawable().apply {
                    // A StateListDrawable uses the first entry whose states all match, so the
                    // pressed-and-enabled gradient must come before the plain enabled one or it
                    // would never be shown.
                    addState(
                            intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = dip(buttonRadius).toFloat()
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                colors = intArrayOf(
                                        Color.parseColor("#aaed1e79"),
                                        Color.parseColor("#aaed1e79"),
                                        Color.parseColor("#aafd4b4f"),
                                        Color.parseColor("#aafd4a50"),
                                        Color.parseColor("#aaffdc4b")
                                )
                            }
                    )
                    // Opaque version of the same five-stop gradient, used when the button is
                    // enabled but not pressed.
                    addState(
                            intArrayOf(-android.R.attr.state_pressed, android.R.attr.state_enabled),
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = dip(buttonRadius).toFloat()
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                colors = intArrayOf(
                                        Color.parseColor("#ed1e79"),
                                        Color.parseColor("#ed1e79"),
                                        Color.parseColor("#fd4b4f"),
                                        Color.parseColor("#fd4a50"),
                                        Color.parseColor("#ffdc4b")
                                )
                            }
                    )
                    // The minus sign means "not enabled", so this shape covers every disabled
                    // state, pressed or not.
                    addState(
                            intArrayOf(-android.R.attr.state_enabled),
                            this@textView.createContinueDisabledShape(buttonRadius)
                    )
                }
                gravity = Gravity.CENTER
                textColorResource = R.color.white
                textSize = 16.7F
                textResource = R.string.dialog_btn_done
            }.lparams {
                val doneButtonWidth = widthPercent(40.6)
                width = doneButtonWidth
                height = buttonHeight
                marginEnd = widthPercent(7.6)
                bottomMargin = heightPercent(5.7)
                alignParentEnd()
                alignParentBottom()
            }


            // Three gift components in one centred row, spaced 10 dp apart; the last has no end
            // margin so the spacing stays even.
            val giftsLayout = linearLayout {
                id = View.generateViewId()
                gravity = Gravity.CENTER

                mountComponent(GiftItem()) { gift1 = this }.lparams {
                    marginEnd = dip(10)
                }
                mountComponent(GiftItem()) { gift2 = this }.lparams {
                    marginEnd = dip(10)
                }
                mountComponent(GiftItem()) { gift3 = this }
            }.lparams {
                centerHorizontally()
                above(skipView)
                bottomMargin = dip(25)
            }

            // The caption sits above the gifts row, and its id becomes the lower bound for the
            // reasons panel.
            val reasonsTitle = textView {
                id = View.generateViewId()

                gravity = Gravity.CENTER_HORIZONTAL
                textSize = 14F
                textColorResource = R.color.text_dark_cerulean
                typeface = getLatoMediumTypeface()
                textResource = R.string.rate_conversation_gift_decs
            }.lparams {
                above(giftsLayout)
                centerHorizontally()
                bottomMargin = dip(11)
            }

            // The panel is stretched between the rating bar and the gift caption, with both width
            // and height set to match_parent; gravity centres the two rows vertically in that
            // space.
            badReasons = verticalLayout {
                id = View.generateViewId()
                setVisible(false)
                gravity = Gravity.CENTER

                // Each row holds two ReasonItems whose layout params carry weight 1, so the two
                // split the row width equally.
                linearLayout {
                    mountComponent(
                            ReasonItem(
                                    R.drawable.ic_hide_face,
                                    R.string.dialog_rate_conversation_reason_face
                            )
                    ) { reasonHidingFace = this }
                    mountComponent(
                            ReasonItem(
                                    R.drawable.ic_offensive_behavior,
                                    R.string.dialog_rate_conversation_reason_behavior
                            )
                    ) { reasonOffensiveBehavior = this }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    bottomMargin = dip(10)
                }

                linearLayout {
                    mountComponent(
                            ReasonItem(
                                    R.drawable.ic_bad_quality,
                                    R.string.dialog_rate_conversation_reason_quality
                            )
                    ) { reasonBadVideoQuality = this }
                    mountComponent(
                            ReasonItem(
                                    R.drawable.ic_broke_video_call,
                                    R.string.dialog_rate_conversation_reason_broken
                            )
                    ) { reasonBrokeVideoCall = this }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                    // The larger bottom margin on the second row keeps space between the reasons
                    // and the gift caption below.
                    bottomMargin = dip(30)
                }
            }.lparams {
                width = matchParent
                height = matchParent
                above(reasonsTitle)
                below(ratingBar)
                horizontalMargin = widthPercentInt(5)
            }
        }
    }

    // A selectable pill-shaped button made of an icon and a label; its look follows the selected
    // property.
    class ReasonItem(private val iconRes: Int, private val labelRes: Int) :
            AnkoComponent<Context> {

        lateinit var root: View
        lateinit var text: TextView

        /**
         * Item height in pixels, kept so the selected setter can derive the corner radius from it.
         */
        private var radius = 0

        override fun createView(ui: AnkoContext<Context>): View = with(ui) {
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                padding = dip(10)

                // For example, if this gives 40 px, the item is 40 px tall and both backgrounds
                // use a 20 px corner radius, making the ends fully round.
                radius = heightPercent(4.7)
                root = this
                // Layout params are set on the root here, not by the parent, so the weight and
                // margins go with the item wherever it is mounted.
                layoutParams = LinearLayout.LayoutParams(matchParent, radius).apply {
                    weight = 1F
                    horizontalMargin = dip(5)
                }

                imageView { imageResource = iconRes }
                        .lparams(wrapContent, wrapContent)

                text = textView {
                    gravity = Gravity.CENTER
                    textResource = labelRes
                    textColorResource = R.color.text_dark_cerulean
                    textSize = 12f
                    typeface = getLatoRegularTypeface()
                }.lparams(matchParent, matchParent)
                // Runs after text and root exist, because the setter touches both; it applies the
                // initial unselected border.
                selected = false
            }
        }

        /**
         * Setting this before createView throws, since root and text are still uninitialized.
         */
        var selected = false
            set(value) {
                field = value
                // Selected gives a filled dark background with white text; unselected gives a
                // transparent fill with a thin grey border and dark text.
                if (value) {
                    text.textColorResource = R.color.white
                    root.background = root.createBackgroundRounded(
                            R.color.text_dark_cerulean,
                            radius / 2F
                    )
                } else {
                    text.textColorResource = R.color.text_dark_cerulean
                    root.background = root.createBackgroundRoundedBorder(
                            R.color.transparent,
                            radius / 2F,
                            R.color.text_color_gray_8,
                            root.dip(1)
                    )
                }
            }
    }

    // A gift tile: a square image with a selection overlay on top of it and a coin price below.
    class GiftItem : AnkoComponent<Context> {

        lateinit var root: View
        lateinit var image: ImageView
        lateinit var selection: View
        lateinit var cost: TextView
        /**
         * Holds the last Gift passed to bind; it is unset until the first bind.
         */
        lateinit var gift: Gift

        /**
         * Pixel edge of the square image and its overlay, set in createView.
         */
        var size = 0

        // Selecting an already selected gift hides the selection again
        fun setSelectionVisible(visible: Boolean) {
            if (selection.isVisible && visible) {
                selection.setVisible(false)
            } else {
                selection.setVisible(visible)
            }
        }

        override fun createView(ui: AnkoContext<Context>): View = with(ui) {
            verticalLayout {
                root = this
                gravity = Gravity.CENTER_HORIZONTAL

                size = heightPercentInt(12)

                // In a FrameLayout, later children are drawn over earlier ones, so selection,
                // added after the image, covers it exactly at the same size.
                frameLayout {
                    image = imageView {
                        background = createBackgroundRoundedBorder(
                                R.color.transparent,
                                dip(15).toFloat(),
                                R.color.text_color_gray_7,
                                dip(1)
                        )
                        padding = dip(5)
                    }.lparams {
                        width = size
                        height = size
                    }

                    selection = view {
                        setVisible(false)
                        background = createBackgroundRoundedBorder(
                                R.color.blue_00b6f3_transparent_10,
                                dip(15).toFloat(),
                                R.color.blue_00b6f3,
                                dip(1)
                        )
                    }.lparams {
                        width = size
                        height = size
                    }
                }.lparams {
                    width = size
                    height = size
                }
                // This sets the View selected state of the vertical container, not the overlay;
                // the overlay's visibility is controlled only through setSelectionVisible.
                isSelected = false

                linearLayout {
                    gravity = Gravity.CENTER

                    imageView {
                        imageResource = R.drawable.ic_coins_mini
                    }.lparams {
                        width = dip(16)
                        height = dip(16)
                    }

                    cost = textView {
                        textSize = 10.3F
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getLatoBoldTypeface()
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                        marginStart = dip(3)
                    }


                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topMargin = dip(3)
                }
            }
        }

        /**
         * Needs createView first, since cost and image must already exist.
         */
        fun bind(gift: Gift) {
            this.gift = gift
            cost.text = gift.price.toString()
            image.loadImage(gift.imageUrl, true)

            // Hides the overlay so a reused tile never keeps the highlight of its previous gift;
            // with false, setSelectionVisible always ends up hidden.
            setSelectionVisible(false)
        }

    }


}
