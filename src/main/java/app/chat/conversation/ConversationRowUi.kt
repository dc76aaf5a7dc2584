/*
 * Builds one conversation row in code with Anko: a 70dp avatar on the left, a round counter badge
 * over its lower right corner, and a column holding the name, a status icon, the time and a
 * one-line message. createView is the only place the lateinit views and root are assigned, so it
 * must run before any of them is read. The views are left empty here, and callers fill in the
 * text, images and visibility after the row is built.
 */
package app.chat.conversation

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.views.createBackgroundRoundedBorder
import app.ui.views.latoBoldTypeface
import app.ui.views.latoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class ConversationRowUi : AnkoComponent<ViewGroup> {

    // These views are exposed so that callers can fill in the avatar, name, message, time, counter
    // and status icon after createView has run.
    lateinit var userAvatar: ImageView
    lateinit var nameView: TextView
    lateinit var messageView: TextView
    lateinit var timeView: TextView
    lateinit var counterView: TextView
    lateinit var statusIcon: ImageView

    lateinit var root: View
    // Set inside createView before any child layout reads it, and zero until then.
    private var avatarSize: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        val margin = dip(15)
        relativeLayout {
            id = View.generateViewId()
            avatarSize = dip(70)

            val maxPadding = dip(12)

            backgroundColorResource = R.color.white

            // Fixes the row height at the avatar size plus the padding on both sides. For example,
            // 70 + 2 × 12 = 94dp, so the 70dp avatar fits exactly between the 12dp top and bottom
            // padding.
            lparams(matchParent, avatarSize + maxPadding * 2) {
                leftPadding = margin
                rightPadding = margin
                topPadding = maxPadding
                bottomPadding = maxPadding
            }

            userAvatar = imageView {
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true
            }.lparams(
                avatarSize,
                avatarSize
            ) {
                addRule(RelativeLayout.CENTER_VERTICAL)
            }

            val counterSize = dip(20)

            counterView = textView {
                id = View.generateViewId()
                visibility = View.VISIBLE
                gravity = Gravity.CENTER

                // The radius equals the badge's 20dp side, which rounds the badge fully, and the
                // 3dp white stroke sets it apart from the avatar beneath it.
                background = createBackgroundRoundedBorder(
                        colorDefault = R.color.counter_oval_background,
                        strokeColorRes = R.color.white,
                        radius = counterSize,
                        strokeWidth = dip(3)
                )
            }.lparams(counterSize, counterSize) {
                // Moves the badge so its right edge meets the avatar's right edge: 70 − 20 = 50dp
                // from the start. Bottom alignment then puts it on the avatar's lower corner,
                // because the avatar is centred in the padded 94dp row.
                marginStart = avatarSize - counterSize
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            verticalLayout {
                id = View.generateViewId()

                gravity = Gravity.CENTER_VERTICAL

                // Reserved at the end of the name line and the message line, so their text stops
                // 80dp short of the right side, where the time sits.
                val iconMargin = dip(80)

                frameLayout {
                    id = View.generateViewId()
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        nameView = textView {
                            id = View.generateViewId()

                            maxLines = 1
                            textSize = 16f
                            textColorResource = R.color.text_blue_lagoon

                            typeface = latoBoldTypeface
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(wrapContent, wrapContent)

                        // Placed 5dp after the name inside the same horizontal line, so its
                        // position follows the width of the name.
                        statusIcon = imageView {
                            id = View.generateViewId()
                            imageResource = R.drawable.ic_authed
                        }.lparams(dip(17), dip(14)) {
                            marginStart = dip(5)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        marginEnd = iconMargin
                    }

                    timeView = textView {
                        id = View.generateViewId()

                        textSize = 10f
                        textColor = Color.parseColor("#d9dcdf")
                        typeface = latoRegularTypeface
                    }.lparams(wrapContent, wrapContent) {
                        // Pinned to the end of the frame. The name line's 80dp end margin keeps
                        // the name and the time from overlapping.
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, wrapContent)

                frameLayout {
                    id = View.generateViewId()
                    messageView = textView {
                        id = View.generateViewId()
                        textColorResource = R.color.text_blue_lagoon

                        textSize = 12f
                        typeface = latoBoldTypeface

                        // Kept to one line with an end ellipsis, so a long message is cut short
                        // instead of wrapping and outgrowing the fixed-height row.
                        singleLine = true
                        maxLines = 1

                        ellipsize = TextUtils.TruncateAt.END

                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = iconMargin
                    }
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(5)
                    gravity = Gravity.BOTTOM
                }
            }.lparams(matchParent, wrapContent) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                // Starts to the right of the avatar with a 15dp gap and is centred vertically
                // within the row.
                rightOf(userAvatar)
                marginStart = dip(15)
            }
        }

        // Keeps the built row so that callers can reach it after createView returns.
        root = view
        root
    }
}
