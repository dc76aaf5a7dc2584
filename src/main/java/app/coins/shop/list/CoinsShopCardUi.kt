/*
 * Builds one coin shop card as an Anko view tree and keeps references to the parts that change, so
 * a caller can fill them in after the tree exists. The root frame stacks three layers: the white
 * card, a highlight overlay that starts hidden, and a shimmer label inflated from a layout. The
 * card and the overlay are both pushed down by half the label's height, so the label sits across
 * the card's top edge. Every lateinit field is assigned only inside createView, so that method
 * must run before any of them is read.
 */
package app.coins.shop.list

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.createRectangleShape
import app.image.anim.PaintView
import app.ui.views.getLatoBoldTypeface
import app.ui.views.dp as dpToPx
import app.ui.views.dp as dpToPxInt
import app.ui.views.dp as scaledDp
import com.facebook.shimmer.ShimmerFrameLayout
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.topPadding

/**
 * Callers can read the exposed views and metrics, but only createView sets them.
 */
class CoinsShopCardUi : AnkoComponent<ViewGroup> {
    lateinit var rootView: View
        private set
    lateinit var priceText: TextView
        private set
    lateinit var cashText: TextView
        private set
    lateinit var oldPriceText: TextView
        private set
    lateinit var specialLabel: TextView
        private set
    lateinit var highlightView: View
        private set
    lateinit var shimmerFrame: ShimmerFrameLayout
        private set
    lateinit var spacer: View
        private set
    /**
     * This is half the shimmer label's height as a float, set during createView. It matches the
     * top offset that the card and the overlay use.
     */
    var halfSpacing: Float = 0f
        private set
    /**
     * This is the card's corner radius in pixels. It is shared by the CardView and the highlight's
     * rectangle shape, so both layers round their corners alike.
     */
    var cornerRadius: Float = 0f
        private set

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return ui.frameLayout {
            id = View.generateViewId()
            topPadding = scaledDp(1)

            val cardWidth = dpToPx(82.8)
            // card height is a fixed fraction of its width
            val cardHeight = (cardWidth * 0.17885906).toInt()
            // With a 53 px card, the label is 18 px high (18.55 truncated), so each top margin
            // below is 9 px.
            val shimmerHeight = (cardHeight * 0.35).toInt()

            // This must be set before the cardView block and the highlight shape read it.
            cornerRadius = dip(7).toFloat()

            frameLayout {
                id = View.generateViewId()

                cardView {
                    id = View.generateViewId()
                    radius = cornerRadius
                    cardElevation = dip(2).toFloat()

                    frameLayout {
                        id = View.generateViewId()
                        backgroundColorResource = R.color.white
                        val cornerIconSize = dpToPxInt(7)
                        val cornerIconPadding = dpToPx(4.3)
                        imageView {
                            id = View.generateViewId()
                            adjustViewBounds = true
                            imageResource = R.drawable.ic_shop_coins_card_corner_coins
                        }.lparams(cornerIconSize, cornerIconSize, Gravity.CENTER_VERTICAL) {
                            marginStart = cornerIconPadding
                        }
                        textView {
                            id = View.generateViewId()
                            textColorResource = R.color.text_blue_cyan
                            textSize = 15.3f
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                            // The start margin clears the corner icon: its width, plus its own
                            // start margin, plus 2dp of gap.
                            marginStart = cornerIconSize + cornerIconPadding + dpToPxInt(2)
                        }.also { priceText = it }
                        verticalLayout {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            textView {
                                id = View.generateViewId()
                                textColorResource = R.color.coins_shop_cash
                                textSize = 15.3f
                                typeface = getArialRoundedBoldTypeface()
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = cornerIconSize + cornerIconPadding + dpToPxInt(2)
                                bottomMargin = dpToPx(0.2)
                            }.also { cashText = it }
                            frameLayout {
                                id = View.generateViewId()
                                textView {
                                    id = View.generateViewId()
                                    typeface = getLatoBoldTypeface()
                                    gravity = Gravity.CENTER_VERTICAL
                                    textColorResource = R.color.coins_shop_old_price_text
                                    textSize = 15f
                                }.lparams(wrapContent, wrapContent).also { oldPriceText = it }
                                // The spacer is added after the old price text in the same frame,
                                // so it is drawn on top of that text.
                                ankoView({ PaintView(it) }, theme = 0) {}.also { spacer = it }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            marginEnd = dpToPx(5.4)
                        }
                    }.lparams(cardWidth, cardHeight)
                }.lparams(wrapContent, wrapContent) {
                    // Dropping the card by half the label's height lets the shimmer label, pinned
                    // to the top, overlap the card's upper edge.
                    topMargin = shimmerHeight / 2
                    bottomMargin = dip(4)
                    horizontalMargin = dip(4)
                }
            }

            // The overlay uses the same height and top margin as the card so that it covers it. It
            // stays GONE until a caller makes highlightView visible.
            view {
                id = View.generateViewId()
                visibility = View.GONE
                backgroundDrawable = createRectangleShape(
                    R.color.blue_border_02c8fe_transparency_5,
                    cornerRadius,
                    R.color.blue_border_02c8fe,
                    dip(2)
                )
            }.lparams(cardWidth - dip(4f), cardHeight) {
                topMargin = shimmerHeight / 2
                bottomMargin = dip(4)
                horizontalMargin = dip(2f)
            }.also { highlightView = it }

            // shimmerHeight / 2 above is integer division, while this keeps any half pixel: 19
            // gives 9 for the margins but 9.5 here.
            halfSpacing = shimmerHeight / 2f
            include<ShimmerFrameLayout>(R.layout.shop_coins_shimmer_label) {
                shimmerFrame = this
                // specialLabel is assigned only when the inflated layout contains labelText.
                // Without it, the field stays uninitialised and reading it throws.
                findViewById<TextView>(R.id.labelText)?.let { label ->
                    label.typeface = label.getLatoBoldTypeface()
                    specialLabel = label
                }
            }.lparams(wrapContent, shimmerHeight, Gravity.TOP) {
                marginStart = dip(2)
            }
        }.also { rootView = it }
    }
}
