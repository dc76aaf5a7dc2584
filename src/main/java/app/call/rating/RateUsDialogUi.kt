/*
 * Builds, with Anko, a rating prompt: a rounded card holding a title, a body text, a gradient pill
 * button and a corner close icon. A happy-face image is centered on the card's top edge, so half
 * of it rises above the card. The two clickable views are stored in nullable fields as createView
 * builds them; they stay null until then, and callers attach the click handlers. The button takes
 * its width from the body text, which is measured while the tree is still being built.
 */
package app.call.rating

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.videochat.olivelite.R

import java.util.ArrayList

import app.ui.views.dp
import app.ui.views.nunitoExtraBold
import app.ui.views.nunitoSemiBold

import org.jetbrains.anko.*
import org.jetbrains.anko.cardview.v7.cardView

class RateUsDialogUi : AnkoComponent<ViewGroup> {
    /**
     * Holds the corner icon showing ic_dialog_close, not the rate-now button.
     */
    var rateUsButton: ImageView? = null
    /**
     * Holds the rate-now pill button built below.
     */
    var closeButton: TextView? = null

    init {
        // Allocated but never used.
        ArrayList<Any>()
    }

    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui){
        // Side of the face image; the card is pushed down by half of it so the face straddles the
        // card's top edge.
        val contentContainerHeight = ui.ctx.dip(94)
        frameLayout {
            id = View.generateViewId()

            relativeLayout {
                id = View.generateViewId()
                frameLayout {
                    id = View.generateViewId()
                    cardView {
                        id = View.generateViewId()

                        radius = dip(19).toFloat()
                        frameLayout {
                            verticalLayout {
                                gravity = Gravity.CENTER_HORIZONTAL

                                textView {
                                    id = View.generateViewId()

                                    gravity = Gravity.CENTER_HORIZONTAL
                                    setText(R.string.dialog_rate_us_title)
                                    textSize = 26.7f
                                    textColorResource = R.color.text_blue_lagoon
                                    typeface = nunitoSemiBold()
                                }.lparams(dp(60), wrapContent)

                                val body = textView {
                                    gravity = Gravity.CENTER
                                    textResource = R.string.dialog_rate_us_body
                                    textSize = 15.3f
                                    textColorResource = R.color.text_blue_cyan
                                    typeface = nunitoExtraBold()
                                }.lparams(wrapContent, wrapContent) {
                                    topMargin = dip(20)
                                }.apply {
                                    // Measuring with no size limit, before any layout pass, fills
                                    // body.measuredWidth with the text's unconstrained width so
                                    // the button below can match it. Without this call
                                    // measuredWidth would still be 0.
                                    measure(
                                            View.MeasureSpec.UNSPECIFIED,
                                            View.MeasureSpec.UNSPECIFIED
                                    )
                                }
                                val buttonHeight = dip(36)
                                val buttonWidth = body.measuredWidth
                                closeButton = textView {
                                    id = View.generateViewId()

                                    gravity = Gravity.CENTER
                                    setText(R.string.dialog_rate_us_btn_rate_now)
                                    // Half the height as the corner radius gives fully rounded
                                    // ends: dip(36) at density 3 is 108px, so the radius is 54.
                                    val radius = (buttonHeight / 2).toFloat()
                                    backgroundDrawable = StateListDrawable().apply {
                                        // The not-pressed and pressed entries exclude each other,
                                        // so their order does not change which one shows; the
                                        // pressed entry repeats the same gradient half
                                        // transparent.
                                        addState(intArrayOf(-android.R.attr.state_pressed), GradientDrawable().apply {
                                            setShape(GradientDrawable.RECTANGLE)
                                            setCornerRadius(radius)
                                            setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                                            setColors(intArrayOf(Color.parseColor("#ed1e79"), Color.parseColor("#fe7f4e")))
                                        })
                                        addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
                                            setShape(GradientDrawable.RECTANGLE)
                                            setCornerRadius(radius)
                                            setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                                            setColors(intArrayOf(Color.parseColor("#80ed1e79"), Color.parseColor("#80fe7f4e")))
                                        })
                                    }
                                    textColorResource = R.color.white
                                    typeface = nunitoSemiBold()
                                    textSize = 16f
                                }.lparams(buttonWidth, buttonHeight) {
                                    topMargin = dip(60)
                                }
                            }.lparams(dp(78), wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                // Starts the content 21dp below the face. At density 2 the face is
                                // 188px tall and the card starts 94px down, so a 136px top margin
                                // puts the title 230px down, 42px under the face.
                                topMargin = contentContainerHeight / 2 + dip(21)
                                bottomMargin = dip(26)
                            }
                            // END gravity with 12dp margins pins the icon to the card's top end
                            // corner; it is drawn over the content added before it.
                            rateUsButton = imageView {

                                setImageResource(R.drawable.ic_dialog_close)
                            }.lparams(wrapContent, wrapContent) {

                                val paddingMargin = dip(12)
                                gravity = Gravity.END
                                leftMargin = paddingMargin
                                rightMargin = paddingMargin
                                topMargin = paddingMargin
                                bottomMargin = paddingMargin
                            }
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = contentContainerHeight / 2
                    marginStart = dip(30)
                    marginEnd = dip(40)
                    // Centered horizontally in the relative layout, like the face, so the two line
                    // up.
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                // Sits at the top of the relative layout, and no rule places the card below it, so
                // it overlaps the card's upper part.
                imageView {
                    id = View.generateViewId()

                    imageResource = R.drawable.ic_happy_face
                }.lparams(contentContainerHeight, contentContainerHeight) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // The 50dp bottom margin lifts the centered group upward within the root frame.
                bottomMargin = dip(50)
            }
        }
    }
}
