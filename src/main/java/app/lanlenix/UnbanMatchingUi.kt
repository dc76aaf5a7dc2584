/*
 * Builds the unban-matching screen's view tree with Anko and keeps the views that callers fill in
 * or attach listeners to. The tree is a full-screen gradient frame. Its children are a close icon,
 * a banned icon, a title, a suspension-period row, a reason/cost column and a bottom frame where
 * the remove-ban button sits over an animated view of the same size. Every lateinit field is
 * assigned only inside createView, so it must run before any field is read. Once the tree is
 * built, the animation of animateView is queued on the main dispatcher.
 */
package app.lanlenix

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.anim.startAnimation
import app.ui.views.createBackgroundRounded
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import utils.UiUtils
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class UnbanMatchingUi : AnkoComponent<Context> {

    /**
     * Set to the outer frame and returned by createView; reading it before that call throws.
     */
    lateinit var root: View
    lateinit var closeView: View
    lateinit var okButton: TextView
    lateinit var animateView: View
    lateinit var suspensionPeriodView: TextView
    lateinit var suspensionReasonView: TextView
    lateinit var suspensionCostView: TextView

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        root = frameLayout {
            // A radius of 0 gives square corners; the two colors blend from top to bottom across
            // the whole screen.
            background = gradient(GradientDrawable.Orientation.TOP_BOTTOM, 0f) {
                colors = intArrayOf(Color.parseColor("#de1182"), Color.parseColor("#003bad"))
            }

            closeView = imageView {
                imageResource = R.drawable.ic_close
                val padding = dip(10)
                setPadding(padding, padding, padding, padding)
            }.lparams(dip(50), dip(50)) {
                topMargin = dip(40)
            }

            imageView {
                imageResource = R.drawable.ic_banned
            }.lparams(dip(18), dip(18)) {
                topMargin = dip(14)
                gravity = Gravity.CENTER_HORIZONTAL
            }

            textView {
                setText(R.string.unban_matching_title)
                textSize = 26.7f
                textColorResource = R.color.white
                typeface = getArialRoundedBoldTypeface()
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                // Each dip call truncates separately, so the sum can be a pixel short of dip(35).
                // At density 2.75, 46 + 49 = 95 px, while dip(35) = 96 px.
                topMargin = dip(17) + dip(18)
            }

            linearLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                textView {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(R.string.unban_matching_suspension_period)
                    textSize = 14f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                }.lparams(wrapContent, wrapContent) {

                }

                suspensionPeriodView = textView {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textSize = 14f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                }.lparams(wrapContent, wrapContent) {

                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(48)

            }

            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL

                textView {
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(R.string.unban_matching_suspension_reason)
                    textSize = 14f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                }.lparams(wrapContent, wrapContent) {

                }

                suspensionReasonView = textView {
                    gravity = Gravity.CENTER
                    setText(R.string.unban_matching_suspension_tip)
                    textSize = 11.7f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                    // The corner radius is half of the 60dp height, so the ends round into a pill.
                    background = createBackgroundRounded(color = R.color.black_transparency_20, cornerRadius = dip(60) / 2f)
                }.lparams(matchParent, dip(60)) {
                    horizontalMargin = dip(20)
                    topMargin = dip(10)
                }

                suspensionCostView = textView {
                    gravity = Gravity.CENTER
                    // This raw string is shown until the fragment replaces it with the formatted
                    // seconds when the profile state emits.
                    setText(R.string.unban_matching_suspension_cost)
                    textSize = 11.7f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(30)
                }

            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(60)
            }

            frameLayout {
                id = View.generateViewId()

                // Added before okButton in the same FrameLayout, so it is drawn beneath the button
                // with the same size and pill background. The qualifier assigns the class field
                // from inside the nested builder.
                this@UnbanMatchingUi.animateView = view {
                    id = View.generateViewId()
                    background = buildPressedBackground(dip(55) / 2f)
                }.lparams(UiUtils.displaySize.x - dip(30) * 2, dip(55)) {
                    gravity = Gravity.CENTER
                }

                okButton = textView {
                    id = View.generateViewId()
                    isAllCaps = true
                    gravity = Gravity.CENTER
                    textSize = 16.7f
                    background = buildPressedBackground(dip(55) / 2f)
                    setText(R.string.unban_matching_suspension_remove_ban)
                    textColorResource = R.color.white
                    typeface = getArialRoundedBoldTypeface()
                }.lparams(UiUtils.displaySize.x - dip(30) * 2, dip(55)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, dip(90)) {
            gravity = Gravity.BOTTOM
            bottomMargin = dip(4)
            }
        }.apply {
            // Launching on the main dispatcher runs startAnimation after the tree is built rather
            // than during construction.
            GlobalScope.launch(Dispatchers.Main) {
                startAnimation(animateView)
            }
        }

        return root
    }

    /**
     * The returned drawable uses the pressed gradient while touched and the normal one otherwise.
     * Both have corners of the given radius.
     */
    fun buildPressedBackground(roundness: Float): StateListDrawable {
        val background = StateListDrawable()

        // The pressed entry must be added before the empty-state entry. A StateListDrawable picks
        // the first matching state, and an empty state set matches every state, so the reverse
        // order would never show the pressed look.
        gradient(GradientDrawable.Orientation.LEFT_RIGHT, roundness) {
            // These are the same hues as the normal state, with an added alpha byte.
            colors = intArrayOf(Color.parseColor("#aaed1e79"), Color.parseColor("#aaed1e79"), Color.parseColor("#aafe804e"))
        }.also { drawable ->
            background.addState(intArrayOf(android.R.attr.state_pressed), drawable)
        }

        gradient(GradientDrawable.Orientation.LEFT_RIGHT, roundness) {
            colors = intArrayOf(Color.parseColor("#ed1e79"), Color.parseColor("#ed1e79"), Color.parseColor("#fe804e"))
        }.also { drawable ->
            background.addState(intArrayOf(), drawable)
        }

        return background
    }

}

/** A rectangle gradient with the given direction and corner radius; init sets its colors. */
private fun gradient(orientation: GradientDrawable.Orientation, radius: Float, init: GradientDrawable.() -> Unit) =
    GradientDrawable().apply { this.orientation = orientation; cornerRadius = radius; init() }
