/*
 * Builds with Anko a smaller call screen: a title, an avatar with two pulsing rings and a border,
 * a name and status column, and one mute button centred at the bottom. createView must run before
 * any lateinit field is read, since that is where each one is assigned. The fragment in this
 * package calls it once and caches the result. Colours are read through resources.getColor, and
 * the rings are animated with startPulseAnimation.
 */
package app.call.outgoing.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dimens.screenHeightPercent as dp
import app.ui.dimens.screenWidthPercent as dpToPx
import app.ui.dimens.screenHeightPercent as dpToPxVertical
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.startPulseAnimation
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class CallScreenLayout : AnkoComponent<Context>  {
    // The layout sets no text or image on titleText, nameText, statusText, avatarView or
    // earningIcon, so they stay empty until the caller fills them. Only muteButton gets an image
    // here.
    lateinit var avatarView: ImageView
    lateinit var titleText: TextView
    lateinit var nameText: TextView
    lateinit var earningIcon: ImageView
    lateinit var statusText: TextView
    lateinit var muteButton: ImageView

    override fun createView(ui: AnkoContext<Context>): View {
        ui.frameLayout {
            id = View.generateViewId()
            backgroundColor = resources.getColor(R.color.white)
            fitsSystemWindows = true

            titleText = textView {
                id = View.generateViewId()
                textSize = 16f
                setTypeface(getLatoRegularTypeface())
                textColor = resources.getColor(R.color.text_blue_cyan)
            }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                topMargin = dpToPxVertical(7.5)
            }

            val avatarSize = dpToPx(47.7)
            val pulseSize   = dpToPx(50.7)
            // The block's height is avatarSize plus twice dp(20). With gravity CENTER every layer
            // shares one centre point, and later children draw above earlier ones, so the border
            // covers the photo's edge.
            frameLayout {
                id = View.generateViewId()

                // عرض صف الدوائر + الصورة بالمنتصف

                // Pulse Circle
                imageView {
                    id = View.generateViewId()
                    val pulseDrawable1 = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        shape = GradientDrawable.OVAL
                        setStroke(dip(2), Color.parseColor("#f0f0f0"))
                    }
                    // The two rings differ only in stroke width, dip(2) against dip(8), and in
                    // delay, 0 against 400.
                    startPulseAnimation(pulseDrawable1, delay = 0)
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)

                // Second pulse circle, started with a delay
                imageView {
                    id = View.generateViewId()
                    val idleDrawable = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        shape = GradientDrawable.OVAL
                        setStroke(dip(8), Color.parseColor("#f0f0f0"))
                    }
                    startPulseAnimation(idleDrawable, delay = 400)
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)



                // The photo layer is sized avatarSize, inside rings and a border sized pulseSize.
                avatarView = imageView {
                    id = View.generateViewId()
                }.lparams(avatarSize, avatarSize, Gravity.CENTER)

                // Border ring (الإطار)
                view {
                    id = View.generateViewId()
                    background = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        shape = GradientDrawable.OVAL
                        setStroke(dip(3), Color.parseColor("#ff367c"))
                    }
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)
            }.lparams(matchParent, (dp(20) * 2 + avatarSize))

            // The column is placed only by its top margin. The avatar block has no margin, so a
            // smaller value can make the two overlap.
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                nameText = textView {
                    id = View.generateViewId()
                    textSize = 20f
                    setTypeface(getArialRoundedBoldTypeface())
                    textColor = resources.getColor(R.color.text_blue_cyan)
                }.lparams(wrapContent, wrapContent)

                linearLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER

                    val iconSize = dpToPx(3.1)
                    earningIcon = imageView {
                        id = View.generateViewId()
                    }.lparams(iconSize, iconSize)

                    statusText = textView {
                        id = View.generateViewId()
                        textSize = 16f
                        setTypeface(getLatoRegularTypeface())
                        textColor = resources.getColor(R.color.text_blue_cyan)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                topMargin = dpToPxVertical(56.8)
            }

            // This is the only control in the layout. It is centred at the bottom, with a bottom
            // margin equal to the title's top margin, since both are dpToPxVertical(7.5).
            muteButton = imageView {
                id = View.generateViewId()
                imageResource =  R.drawable.ic_mute_off
            }.lparams(dpToPx(18.6), dpToPx(18.6), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                bottomMargin = dpToPxVertical(7.5)
            }
        }
        return ui.view
    }
}
