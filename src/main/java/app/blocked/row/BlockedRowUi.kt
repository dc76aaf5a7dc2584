/*
 * Builds one row of the blocked-users list in a RelativeLayout. An avatar with an overlapping age
 * and gender badge sits at the start, a name column in the middle, and two buttons of the same
 * size at the end. The lateinit view fields and the size and id fields are filled while createView
 * runs, so callers read them only afterwards. The block and unblock buttons both align to the
 * parent end at the same spot. Where both are visible, the unblock button is drawn on top because
 * it is added later.
 */
package app.blocked.row

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.videochat.olivelite.R

import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelector
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.createColorPressStateList
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.endOf
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.startOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class BlockedRowUi : AnkoComponent<ViewGroup> {
    lateinit var root: View
    lateinit var nameView: TextView
    lateinit var avatarView: ImageView
    lateinit var genderIcon: ImageView
    lateinit var ageView: TextView
    lateinit var blockButton: View
    lateinit var unblockButton: View
    /**
     * The sizes and ids below stay 0 until createView sets them.
     */
    var rowHeight: Int = 0
    var avatarSize: Int = 0
    var avatarContainerId: Int = 0
    var buttonsId: Int = 0
    var infoId: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()
            rowHeight = context.dip(80)
            avatarSize = context.dip(53)
            avatarContainerId = View.generateViewId()
            infoId = View.generateViewId()
            buttonsId = View.generateViewId()
            // Applied to the row itself, so each row is full width and a fixed 80dp tall.
            lparams(matchParent, rowHeight)
            frameLayout {
                id = avatarContainerId
                // The avatar is pinned to the top of the frame so the badge below can be placed
                // relative to the avatar's bottom edge.
                avatarView = imageView().lparams(avatarSize, avatarSize, Gravity.TOP)
                linearLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    // The radius is half the 14dp badge height, which gives pill-shaped ends.
                    background = createBackgroundRounded(R.color.colorPrimaryDark, dip(14) / 2)
                    val iconSize = context.dip(10)
                    genderIcon = imageView(R.drawable.gender_female_icon).lparams(iconSize, iconSize) {
                        rightMargin = dip(3)
                    }
                    textView {
                        id = View.generateViewId()
                        textSize = 10f
                        textColor = Color.WHITE
                        typeface = getArialRoundedBoldTypeface()
                        // This initial text stays until a caller writes to ageView.
                        text = "age"
                        ageView = this
                    }
                }.lparams(dip(32), dip(14), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL) {
                    // Pushes the badge down by the avatar height minus half the badge height, so
                    // the badge is centred on the avatar's bottom edge. At density 2, avatarSize
                    // is 106 and the badge is 28, so the margin is 92 and the badge spans 92 to
                    // 120, centred on 106.
                    topMargin = avatarSize - (dip(14) / 2)
                }
            }.lparams(wrapContent, wrapContent) {
                centerVertically()
                alignParentStart()
            }
            verticalLayout {
                id = infoId
                textView {
                    textSize = 16f
                    textColorResource = R.color.text_blue_cyan_opacity_50
                    typeface = getArialRoundedBoldTypeface()
                    text = "Name"
                    nameView = this
                }.lparams(wrapContent, wrapContent)
                textView {
                    id = View.generateViewId()
                    textSize = 10f
                    textColorResource = R.color.text_blue_cyan_opacity_50
                    typeface = getLatoRegularTypeface()
                    // Hidden when built, and no field keeps a reference to it.
                    setVisible(false)
                    text = "Today"
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(4)
                }
            }.lparams(wrapContent, wrapContent) {
                // Places the name column after the avatar with a 15dp gap, vertically centred in
                // the 80dp row.
                centerVertically()
                endOf(avatarContainerId)
                startOf(buttonsId)
                leftMargin = context.dip(15)
            }

            // dip() truncates to whole pixels. At density 1.5, height is 51 and width is 145, so
            // cornerRadius below becomes 25f rather than 25.5f.
            val height = context.dip(34.3f)
            val width = context.dip(97.3f)
            // integer halving before the conversion to float
            val cornerRadius = (height / 2).toFloat()

            textView(R.string.blocked_list_block) {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                textColor = Color.WHITE
                textSize = 16f
                typeface = getArialRoundedBoldTypeface()
                // Filled button that switches between the default and pressed cyan shades.
                background = createBackgroundSelector(R.color.button_blue_cyan_default, R.color.button_blue_cyan_pressed, cornerRadius)
            }.lparams(width, height) {
                centerVertically()
                alignParentEnd()
            }.also { blockButton = it }

            textView(R.string.blocked_list_unblock) {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                textSize = 16f
                typeface = getArialRoundedBoldTypeface()
                // The text colour list and the bordered background take the same two colours in
                // opposite order. This keeps the text in contrast with the fill in each press
                // state.
                setTextColor(createColorPressStateList(R.color.bright_sky_blue, R.color.white))
                background = createBackgroundSelectorWithBorder(R.color.white, R.color.bright_sky_blue, cornerRadius, R.color.bright_sky_blue, context.dip(1))
            }.lparams(width, height) {
                centerVertically()
                alignParentEnd()
            }.also { unblockButton = it }
        }.also { root = view }
    }
}
