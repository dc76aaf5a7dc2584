/*
 * Builds the coin shop layout in code with Anko: a close button at the top left, a centred column
 * with the title, coin icon and balance, status text and pack list, and a pill-shaped continue
 * button pinned to the bottom. createView assigns the lateinit view fields that BuyCoinsFragment
 * and the observers read later, so none of those fields may be touched before createView returns.
 * Sizes come from screenWidthPercent under four alias names and from dip values. The button width
 * and the column margins are derived from the same numbers so that their edges line up.
 */
package app.buycoins.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.anim.startAnimation
import app.ui.views.getArialRoundedBoldTypeface
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.ui.dimens.screenWidthPercent as dpMarginPx
import app.ui.dimens.screenWidthPercent as dpPx
import app.ui.dimens.screenWidthPercent as dpSizePx
import app.ui.dimens.screenWidthPercent as dpSpacePx
import app.util.DpUtil

class BuyCoinsUi : AnkoComponent<ViewGroup> {

    /**
     * Returns a two-state gradient drawable with rounded corners. The pressed state uses the same
     * five colour stops, each with an 80 alpha prefix added. The non-pressed entry is listed first
     * with the negated state, so it matches only when the view is not pressed, and the pressed
     * entry covers the rest. A radius of half the height makes the ends full semicircles: a height
     * of 100 px with a radius of 50 is one example.
     */
    fun createPressedBackground(cornerRadius: Int) : StateListDrawable =
            StateListDrawable().apply {
                addState(intArrayOf(-android.R.attr.state_pressed), GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius.toFloat()
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    colors = intArrayOf(Color.parseColor("#ed1e79"), Color.parseColor("#ed1e79"),
                            Color.parseColor("#fd4b4f"), Color.parseColor("#fd4a50"),
                            Color.parseColor("#ffdc4b"))
                })
                addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius.toFloat()
                    this.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    colors = intArrayOf(Color.parseColor("#80ed1e79"), Color.parseColor("#80ed1e79"),
                            Color.parseColor("#80fd4b4f"), Color.parseColor("#80fd4a50"),
                            Color.parseColor("#80ffdc4b"))
                })
            }

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            val rootView: FrameLayout = frameLayout {

                val dp = DpUtil.getScreenSize(context)
                // All four imported aliases name screenWidthPercent, so dpPx, dpMarginPx, dpSizePx
                // and dpSpacePx differ only in how they read here.
                val buttonHeight = dpPx(7.7)
                // The button spans the screen width minus dpMarginPx(8.6) on each side. The column
                // uses that same value as its horizontal margin, so their edges line up.
                val buttonWidth = dp.x - dpMarginPx(8.6) * 2
                id = View.generateViewId()
                backgroundColorResource = R.color.pale_gray
                closeView = imageView {
                    id = View.generateViewId()
                    setImageDrawable(StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_shop_coins_close_button_pressed))
                        addState(intArrayOf(-android.R.attr.state_pressed), context.getDrawable(R.drawable.ic_shop_coins_close_button_normal))
                    })
                    // Ten dip of padding on every side makes the touch area larger than the icon.
                    val dp4 = context.dip(10)
                    setPadding(dp4, dp4, dp4, dp4)
                    // Placeholder listener, which the fragment replaces with one that dismisses
                    // the dialog.
                    setOnClickListener(EmptyClickListener)
                }.lparams { marginStart = context.dip(4); topMargin = context.dip(40) }
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        id = View.generateViewId()
                        setText(R.string.shop_coins_title)
                        textSize = 16f
                        textColorResource = R.color.text_dark_cerulean_opacity_50
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams {
                    }

                    linearLayout  {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView{
                            id = View.generateViewId()
                            setImageResource(R.drawable.ic_shop_coins)
                        }.lparams (
                                width = dpSizePx(8),
                                height = dpSizePx(8)
                        )
                        coinsAmount = textView {
                            id = View.generateViewId()
                            textSize = 29.7f
                            textColorResource = R.color.text_blue_cyan
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams {
                            leftMargin = context.dip(6)
                        }
                    }.lparams {
                        topMargin = dpPx(1.7)
                    }
                    titleView = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_HORIZONTAL
                        textSize = 13.3f
                        textColorResource = R.color.text_dark_cerulean_opacity_50
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams {
                        topMargin = dpPx(0.9)
                    }
                    recyclerView = recyclerView {
                        id = View.generateViewId()
                        overScrollMode = View.OVER_SCROLL_NEVER
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dpSpacePx(2)
                    }
                }.lparams(matchParent, wrapContent) {
                    horizontalMargin = dpMarginPx(8.6)
                    topMargin = dpPx(8.7)
                    // Keeps the column clear of the bottom button area. That frame is buttonHeight
                    // plus 30dp tall and has a 20dp bottom margin, so buttonHeight plus 50dp
                    // covers it exactly.
                    bottomMargin = buttonHeight + context.dip(50)
                }
                frameLayout {
                    id = View.generateViewId()
                    // animateView sits beneath continueButton in the same frame, with the same
                    // size, centring and background, so the animation plays behind the button
                    // text.
                    animateView = view {
                        id = View.generateViewId()
                        background = createPressedBackground(buttonHeight / 2)
                    }.lparams(width = buttonWidth, height = buttonHeight) {
                        gravity = Gravity.CENTER
                    }
                    continueButton = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        textSize = 16.7f
                        background = createPressedBackground(buttonHeight / 2)
                        setText(R.string.button_continue)
                        textColorResource = R.color.white
                        typeface = getArialRoundedBoldTypeface()
                    }.lparams(width = buttonWidth, height = buttonHeight) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, buttonHeight + context.dip(30)) {
                    gravity = Gravity.BOTTOM
                    bottomMargin = context.dip(20)
                }


                // Starts the animation of animateView on the main dispatcher. animateView is
                // assigned earlier in this block, so it is initialised by the time the animation
                // starts.
                GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) {
                        startAnimation(animateView) }
            }
            rootView
        }
    }
    lateinit var titleView: TextView
    lateinit var closeView: ImageView
    lateinit var coinsAmount: TextView
    /**
     * The list field is private, so callers use this getter to set its layout manager and adapter.
     */
    fun getRecyclerView(): RecyclerView = recyclerView
    private lateinit var recyclerView: RecyclerView
    lateinit var continueButton: TextView
    lateinit var animateView: View

}
