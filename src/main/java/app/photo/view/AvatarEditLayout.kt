/*
 * Builds, with Anko, a photo grid for profile editing: one large square avatar slot at the top
 * start, wrapped in a progress bar, and five smaller PhotoViewComponent slots, two stacked to its
 * right and three in a row below. All sizes come from the screen width minus sidePadding on both
 * sides. createView must run before the lateinit views or the size fields are read, because it
 * assigns them while it builds the tree. The outer components are collected into slots in the
 * order they are mounted.
 */
package app.photo.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.videochat.olivelite.R

import app.ui.views.createRoundedShape
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.mountComponent
import app.ui.views.getLatoBoldTypeface

import app.util.DpUtil

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import ch.halcyon.squareprogressbar.SquareProgressBar

class AvatarEditLayout(
    val sidePadding: Int,
) : AnkoComponent<Context> {
    /**
     * Filled by createView in mount order, so the entries hold the components built with 2, 3, 4,
     * 5 and 6, in that order.
     */
    val slots: MutableList<PhotoViewComponent> = arrayListOf()
    var pendingText: String? = null

    /**
     * These pixel sizes stay 0 until createView computes them from the screen density.
     */
    var smallMargin = 0
    var strokeWidth = 0
    var avatarSize = 0
    var borderWidth = 0

    lateinit var container: FrameLayout
    lateinit var avatarView: SquareProgressBar
    lateinit var updateLabel: View
    lateinit var badgeView: View
    /**
     * Exposes the same view as badgeView under a second name.
     */
    val moderationView get() = badgeView

    override fun createView(ui: AnkoContext<Context>): View {
        // Cleared at the start of each build.
        pendingText = null
        return with(ui) {
            frameLayout {
                id = View.generateViewId()
                val point = DpUtil.getScreenSize(context)

                val h36 = dip(18f)
                // The width left after both side paddings and two 18dp gaps is split into three.
                // For example, at a 1080px width, density 3 and sidePadding 48: (1080 - 96 - 108)
                // / 3 = 292.
                val spacing = (point.x - sidePadding * 2 - h36 * 2) / 3
                // Two columns plus one gap. With the numbers above, this is 2 * 292 + 54 = 638.
                val s72 = spacing * 2 + h36 // the avatar ring size

                avatarSize = s72

                smallMargin = dip(6.7f)
                strokeWidth = dip(8.7f)
                borderWidth = dip(2)
                container = frameLayout {
                    id = View.generateViewId()
                    avatarView = ankoView({ SquareProgressBar(it) }, theme = 0) {
                        id = View.generateViewId()
                        drawCenterline(false)
                        setClearOnHundred(true)
                        setColor("#ff0066")
                        setOpacity(true, true)
                        // The corner radius reuses strokeWidth, so corner rounding and stroke
                        // width change together.
                        setRoundedCorners(true, strokeWidth.toFloat())
                        drawCenterline(false)
                        drawOutline(false)
                        drawStartline(false)

                        background = createRoundedShape(
                            Color.WHITE,
                            smallMargin
                        )
                    }.lparams(s72, s72)

                    // The inner image starts with no drawable or background, so the white rounded
                    // background and the update label show through until a photo is set.
                    avatarView.imageView.apply {
                        setImageDrawable(null)
                        background = null
                        adjustViewBounds = true
                    }
                    avatarView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

                    // The layout params are RelativeLayout ones, sized to fill the progress bar.
                    avatarView.imageView.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                    // Has the same size as the ring and is added after it, so it draws on top of
                    // the avatar.
                    updateLabel = verticalLayout {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER

                        imageView {
                            id = View.generateViewId()
                            imageResource = R.drawable.edit_photo_icon
                        }.lparams(wrapContent, wrapContent)

                        textView {
                            id = View.generateViewId()
                            textResource = R.string.edit_profile_update_avatar
                            textSize = 14f
                            textColorResource = R.color.text_blue_cyan_opacity_30
                            typeface = getArialRoundedBoldTypeface()
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = dip(10)
                        }

                    }.lparams(s72, s72)

                    // The container is h36 / 2 larger than the ring, so this heart at the bottom
                    // end sits partly outside the ring's corner.
                    imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.white_heart_border
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.BOTTOM or Gravity.END
                    }

                    // Starts GONE and is centered over the avatar.
                    badgeView = imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.badge_add_album
                        visibility = View.GONE
                    }.lparams(dip(70), dip(62)) {
                        gravity = Gravity.CENTER
                    }

                    textView {
                        id = View.generateViewId()
                        // Shows the literal "1", while the outer slots are built with 2 through 6.
                        text = "1"
                        textSize = 13.3f
                        textColorResource = R.color.text_blue_cyan_opacity_24
                        typeface = getLatoBoldTypeface()
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(6)
                        topMargin = dip(4)
                    }
                }.lparams(s72 + (h36 / 2), s72 + (h36 / 2))

                /** The 5 items that exist outside the ring */
                /** The column to the right of the avatar */
                val c1 = spacing
                // Each slot is spacing plus half a gap square, which is 292 + 27 = 319 in the
                // example. The trailing block receives the component as its receiver and records
                // it in slots.
                mountComponent(this@frameLayout, PhotoViewComponent(c1, 2)) { slots.add(this) }.lparams(
                    c1 + (h36 / 2), c1 + (h36 / 2)
                ) {
                    // Starts one gap past the ring: 638 + 54 = 692.
                    marginStart = s72 + h36
                }
                mountComponent(this@frameLayout, PhotoViewComponent(c1, 3)) { slots.add(this) }.lparams(
                    c1 + (h36 / 2), c1 + (h36 / 2)
                ) {
                    marginStart = s72 + h36;
                    // Placed one column plus one gap down: 292 + 54 = 346.
                    topMargin = c1 + h36
                }

                /** The row below the avatar */
                mountComponent(this@frameLayout, PhotoViewComponent(c1, 4)) { slots.add(this) }.lparams(
                    c1 + (h36 / 2), c1 + (h36 / 2)
                ) {
                    // The row below starts one gap under the ring, at 692 in the example.
                    topMargin = s72 + h36
                }

                // Computed the same way as s72, so it equals 638 in the example.
                val c3 = spacing * 2 + h36
                mountComponent(this@frameLayout, PhotoViewComponent(c1, 5)) { slots.add(this) }.lparams(
                    c1 + (h36 / 2), c1 + (h36 / 2)
                ) {
                    topMargin = s72 + h36;
                    marginStart = c1 + h36
                }
                mountComponent(this@frameLayout, PhotoViewComponent(c1, 6)) { slots.add(this) }.lparams(
                    c1 + (h36 / 2), c1 + (h36 / 2)
                ) {
                    topMargin = s72 + h36;
                    // With the example numbers, the three bottom slots start at 0, 346 and 692.
                    marginStart = c3 + h36
                }
            }
        }
    }
}
