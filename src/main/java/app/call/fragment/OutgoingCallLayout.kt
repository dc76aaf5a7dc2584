/*
 * Builds in code, with Anko, a white call screen: a title at the top, an avatar framed by two
 * animated rings and a coloured border, a name and status column, a hidden earnings row, and two
 * buttons in the bottom corners. createView must run first, because it is the only place that
 * assigns the lateinit view fields. The caller then fills texts, images and visibility through
 * those fields. Large sizes come from imported aliases: dpToPx is screenWidthPercent, and dp and
 * dpToPxVertical are both screenHeightPercent. Small paddings and strokes use Anko's dip.
 */
package app.call.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dimens.screenHeightPercent as dp
import app.ui.dimens.screenWidthPercent as dpToPx
import app.ui.dimens.screenHeightPercent as dpToPxVertical
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.startStrokePulseAnimation
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class OutgoingCallLayout : AnkoComponent<Context>  {
    // These views are assigned only inside createView, so reading one before that call throws
    // UninitializedPropertyAccessException. A second createView call rebinds every field to the
    // new views.
    lateinit var avatarView: ImageView
    lateinit var titleText: TextView
    lateinit var nameText: TextView
    lateinit var earningIcon: ImageView
    lateinit var statusText: TextView
    // This row starts GONE, so the caller has to make it visible to show the earning label, the
    // coin icon and durationText.
    lateinit var bottomLayout: LinearLayout
    lateinit var durationText: TextView
    lateinit var muteButton: ImageView
    lateinit var cameraButton: ImageView


    override fun createView(ui: AnkoContext<Context>): View {
        // The root FrameLayout stacks its children, so their vertical placement comes from gravity
        // and margins rather than from the order they are added. The title, avatar block and text
        // column overlap if those margins shrink.
        ui.frameLayout {
            id = View.generateViewId()
            backgroundColorResource = R.color.white
            fitsSystemWindows = true

            titleText = textView {
                id = View.generateViewId()
                textSize = 16f
                setTypeface(getLatoRegularTypeface())
                textColorResource = R.color.text_blue_cyan
            }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                topMargin = dpToPxVertical(7.5)
            }

            // Both sizes come from the width alias. The rings and border use pulseSize and the
            // photo uses avatarSize. The block below is avatarSize tall plus dp(20) above and
            // below: with avatarSize 300 px and dp(20) 120 px it is 540 px tall, with the avatar
            // in the middle band.
            val avatarSize = dpToPx(47.7)
            val pulseSize   = dpToPx(50.7)
            // Gravity CENTER puts all four layers on one centre point. Later children draw on top,
            // so the stack is two animated rings, then the photo, then the border ring over the
            // photo's edge.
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
                    // The first ring starts at once, while the second passes delay 400, so the two
                    // animations run out of step.
                    startStrokePulseAnimation(pulseDrawable1, delay = 0)
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)

                // Second pulse circle, started with a delay
                imageView {
                    id = View.generateViewId()
                    val idleDrawable = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        shape = GradientDrawable.OVAL
                        setStroke(dip(8), Color.parseColor("#f0f0f0"))
                    }
                    // This drawable matches the first ring except for a dip(8) stroke instead of
                    // dip(2).
                    startStrokePulseAnimation(idleDrawable, delay = 400)
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)



                avatarView = imageView {
                    id = View.generateViewId()
                }.lparams(avatarSize, avatarSize, Gravity.CENTER)

                // Border ring (الإطار)
                view {
                    id = View.generateViewId()
                    // The view holds only a transparent oval with a stroke, so the photo
                    // underneath stays visible inside the ring.
                    background = GradientDrawable().apply {
                        setColor(Color.TRANSPARENT)
                        shape = GradientDrawable.OVAL
                        setStroke(dip(3), Color.parseColor("#ff367c"))
                    }
                }.lparams(pulseSize, pulseSize, Gravity.CENTER)
            }.lparams(matchParent, (dp(20) * 2 + avatarSize))

            // The column is centred horizontally, and its height on screen is set only by the
            // dpToPxVertical(56.8) top margin from the root's top.
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                nameText = textView {
                    id = View.generateViewId()
                    textSize = 20f
                    setTypeface(getArialRoundedBoldTypeface())
                    textColorResource = R.color.text_blue_cyan
                }.lparams(wrapContent, wrapContent)

                linearLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER

                    // The icon square scales with screen width, while statusText beside it scales
                    // with its 16sp text. Gravity CENTER on the row lines the two up vertically.
                    val iconSize = dpToPx(3.1)
                    earningIcon = imageView {
                        id = View.generateViewId()
                    }.lparams(iconSize, iconSize)

                    statusText = textView {
                        id = View.generateViewId()
                        textSize = 16f
                        setTypeface(getLatoRegularTypeface())
                        textColorResource = R.color.text_blue_cyan
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)

                bottomLayout = linearLayout {
                    id = View.generateViewId()
                    padding = dip(12)
                    visibility = View.GONE
                    // The background is a rounded rectangle with a gradient. GradientDrawable
                    // spaces the four colours evenly, so with the first two equal, the first third
                    // of the width is solid before blending starts.
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        // dip returns whole pixels, so the radius is rounded before it becomes a
                        // Float.
                        cornerRadius = dip(11.7f).toFloat()
                        // Inside apply this sets the drawable's gradient direction, not the
                        // LinearLayout's orientation. The row therefore keeps its default
                        // horizontal layout.
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT  // GRADIENT

                        colors = intArrayOf(
                            Color.parseColor("#ed1e79"),
                            Color.parseColor("#ed1e79"),
                            Color.parseColor("#fd4b4f"),
                            Color.parseColor("#ffa700")
                        )

                    }
                    gravity = Gravity.CENTER_VERTICAL

                    textView {
                        id = View.generateViewId()
                        textColorResource = R.color.white
                        textSize = 16f
                        setTypeface(getLatoRegularTypeface())
                        textResource = R.string.call_earning
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dip(5)
                    }

                    imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.ic_credit_coins_icon_blue
                    }.lparams(wrapContent, wrapContent)

                    // This text is left empty here, and the caller writes the value shown after
                    // the coin icon.
                    durationText = textView {
                        id = View.generateViewId()
                        textColorResource = R.color.white
                        textSize = 16f
                        setTypeface(getLatoRegularTypeface())
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(5)
                    }

                }.lparams(wrapContent, dip(42)) {
                    topMargin = dip(20)
                }
            }.lparams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL) {
                topMargin = dpToPxVertical(56.8)
            }

            // The two buttons share size and margins and are mirrored by START and END, so they
            // swap corners in right-to-left layouts.
            muteButton = imageView {
                id = View.generateViewId()
                imageResource =  R.drawable.ic_mute_off
            }.lparams(dpToPx(18.6), dpToPx(18.6), Gravity.BOTTOM or Gravity.START) {
                bottomMargin = dpToPxVertical(7.5)
                marginStart = dpToPx(14.7)
            }

            cameraButton = imageView {
                id = View.generateViewId()
                imageResource =  R.drawable.ic_camera
            }.lparams(dpToPx(18.6), dpToPx(18.6), Gravity.BOTTOM or Gravity.END) {
                bottomMargin = dpToPxVertical(7.5)
                marginEnd = dpToPx(14.7)
            }


        }
        // ui.view is the root frameLayout, because it is the first view added to this AnkoContext.
        return ui.view
    }

}
