/*
 * Lays out an incoming chat row in a RelativeLayout: a centered date label on top, a 31dp avatar
 * at the left below it, and a content frame to the right of the avatar holding a 100dp image.
 * createView fills every lateinit view and also sets avatarSize and minHeight. Callers must read
 * any of these only after it has run.
 */
package app.chat.message.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.views.getLatoMediumTypeface
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class IncomingMessageUi : AnkoComponent<ViewGroup> {
    lateinit var avatarView: ImageView
    lateinit var dateView: TextView
    lateinit var contentLayout: FrameLayout
    lateinit var image: ImageView
    private lateinit var root: View

    /**
     * Stays 0 until createView runs, then holds 31dp converted to pixels for the current display
     * density; the avatar uses it for both width and height.
     */
    var avatarSize = 0
    /**
     * Pixel value of 33dp, assigned in createView before the content frame's params are built, so
     * the minimum height set there gets the converted value rather than 0.
     */
    var minHeight = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()

            avatarSize = context.dip(31)

            layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = context.dip(5)
                bottomMargin = context.dip(5)
            }

            dateView = textView {
                id = View.generateViewId()
                typeface = getLatoMediumTypeface(this)
                textSize = 12f
                textColor = Color.parseColor("#83a5c0")
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                bottomMargin = context.dip(8)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }


            // Sits under the date label with an 18dp left margin; it is created before
            // contentLayout so the content frame can be placed to its right by its generated id.
            avatarView = imageView {
                id = View.generateViewId()
                backgroundColor = Color.TRANSPARENT
            }.lparams(avatarSize, avatarSize) {
                leftMargin = context.dip(18)
                below(dateView)
            }

            minHeight = context.dip(33)

            contentLayout = frameLayout {
                id = View.generateViewId()

                isClickable = false

                image = imageView {
                    id = View.generateViewId()
                }.lparams(
                        dip(100),
                        dip(100)
                ) {
                    // Keeps the 100dp image aligned to the frame's start edge, next to the avatar.
                    gravity = Gravity.START
                }
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                below(dateView)
                rightOf(avatarView)
                // applies to the enclosing row layout, not to the layout params
                minimumHeight = minHeight
                setMarginStart(context.dip(8))
                setMarginEnd(context.dip(12))
            }
        }

        root = view
        return root
    }
}
