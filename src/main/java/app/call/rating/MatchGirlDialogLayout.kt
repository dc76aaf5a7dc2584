/*
 * Builds a bottom-anchored dialog in one FrameLayout. Every child uses BOTTOM gravity and is
 * stacked upward by bottom margins rather than by a vertical container. All margins are
 * cumulative. The header margin equals the buttons' bottom margin plus their height, and the body
 * text, title and image each add a fixed scaled offset to it. The background view's height ties
 * its top edge to the image's vertical middle. skipButton and buyButton are only assigned in
 * createView, so callers attach handlers after it runs.
 */
package app.call.rating

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.scaling.dpScaleDouble
import app.ui.scaling.dpScaleInt
import app.ui.scaling.dpScaleOffset
import app.ui.utils.dpToPx
import app.ui.utils.dpToPxFloat
import app.ui.utils.setTextColorRes
import app.ui.views.createBackgroundSelector
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class DialogProvidesGirlLayout : AnkoComponent<ViewGroup> {


    /**
     * Public so callers can set click handlers. They are lateinit and only assigned in createView.
     */
    lateinit var skipButton: TextView
    lateinit var buyButton: TextView


    override fun createView(ui: AnkoContext<ViewGroup>): View {
        val root = ui.frameLayout {
            id = View.generateViewId()

            // Side of the square image; half of it also sets the background's height.
            val baseWidth = dpToPx(context, 142)
            val buttonWidth = dpScaleInt(40)
            // button height is a fixed fraction of the button width
            val buttonHeight = (buttonWidth * 0.25486111).toInt()
            val baseButtonBottomMargin = dpScaleOffset(5)
            val baseButtonMargin = dpScaleInt(8)
            // The first free height above the buttons: their bottom margin plus their height. The
            // body, title and image margins all build on it.
            val baseHeaderBottomMargin = baseButtonBottomMargin + buttonHeight

            val baseDescriptionBottomMargin = baseHeaderBottomMargin + dpScaleDouble(6.5)

            val baseTitleBottomMargin = baseHeaderBottomMargin + dpScaleDouble(11.2)

            val baseImageBottomMargin = baseHeaderBottomMargin + dpScaleDouble(22.1)


            // Added first so FrameLayout draws it beneath every later child.
            view {
                id = View.generateViewId()
                setBackgroundResource(R.drawable.match_girl_dialog_bg)
            }.lparams(matchParent, baseWidth / 2 + baseImageBottomMargin) {
                gravity = Gravity.BOTTOM
            }

                skipButton = textView {
                    id = View.generateViewId()
                    setBackground(
                        createBackgroundSelectorWithBorder(
                            this,
                            R.color.transparent,
                            R.color.dark_transparent_23,
                            buttonHeight / 2f,
                            R.color.white,
                            dpToPxFloat(context, 1.5f)
                        )
                    )
                    gravity = Gravity.CENTER
                    setText(R.string.skip)
                    typeface = getArialRoundedBoldTypeface(this)
                    setTextColorRes(R.color.dialog_match_with_girl_button_text)
                    textSize = 20f
                }.lparams(buttonWidth, buttonHeight) {
                    // With no horizontal gravity the button sits at the start edge; the buy button
                    // mirrors it at the end edge with the same margin.
                    gravity = Gravity.BOTTOM
                    bottomMargin = baseButtonBottomMargin
                    marginStart = baseButtonMargin

                }

                buyButton = textView {
                    id = View.generateViewId()
                    setBackground(
                        createBackgroundSelector(this,
                            R.color.dialog_match_with_girl_buy_bg,
                            R.color.dialog_match_with_girl_buy_bg_pressed,
                            buttonHeight / 2f
                        )
                    )
                    gravity = Gravity.CENTER
                    setText(R.string.buy_now)
                    typeface = getArialRoundedBoldTypeface(this)
                    setTextColorRes(R.color.dialog_match_with_girl_button_text)
                    textSize = 20f
                }.lparams(buttonWidth, buttonHeight) {
                    gravity = Gravity.BOTTOM or Gravity.END
                    bottomMargin = baseButtonBottomMargin
                    marginEnd = baseButtonMargin
                }

                textView {
                    id = View.generateViewId()
                    setText(R.string.dialog_match_with_girl_body)
                    typeface = getLatoRegularTypeface(this)
                    setTextColorRes(R.color.white)
                    textSize = 15.3f
                }.lparams {
                    // Placed 6.5 scaled units above the header line, centred horizontally.
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = baseDescriptionBottomMargin
                }

                textView {
                    id = View.generateViewId()
                    setText(R.string.dialog_match_with_girl_title)
                    typeface = getLatoBoldTypeface(this)
                    setTextColorRes(R.color.white)
                    textSize = 20f
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams() {
                    // Placed 11.2 scaled units above the header line, higher than the body text's
                    // 6.5.
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = baseTitleBottomMargin

                }

                // Added last, so it is drawn over the background. Its bottom margin, the header
                // line plus 22.1 scaled units, is the same value used in the background's height.
                imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.match_girl_dialog_image)
                }.lparams(baseWidth, baseWidth) {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = baseImageBottomMargin


                }
        }

        return root
    }

}
