/*
 * Builds, with Anko, one chat row: a centred date line, a square avatar on the left below it, and
 * a rounded bubble to the avatar's right holding the message text and a collapsible time section.
 * Calling createView creates all the views and stores them in the lateinit fields so a caller can
 * fill them in afterwards. Those fields, and the avatarSize and rowHeight measurements, are only
 * valid after createView has run.
 */
package app.chat.message.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.style.DefaultTheme
import app.ui.views.getLatoMediumTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class DateAvatarMessageUi : AnkoComponent<ViewGroup> {

    // Set to the finished RelativeLayout at the end of createView, so the caller can add it to its
    // parent.
    lateinit var root: View

    lateinit var contentLayout: LinearLayout
    lateinit var dateView: TextView
    lateinit var messageView: TextView
    lateinit var timeLayout: FrameLayout
    lateinit var timeView: TextView
    lateinit var avatarView: ImageView
    lateinit var divider: View

    // Both sizes are in pixels, converted from dp with dip, and stay 0 until createView runs.
    var avatarSize: Int = 0
    var rowHeight: Int = 0

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()
            avatarSize = dip(31)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row spans the parent's width and
            // its height follows its content.
            layoutParams = RelativeLayout.LayoutParams(-1, -2).apply {
                topMargin = dip(5)
                bottomMargin = dip(5)
            }

            dateView = textView {
                id = View.generateViewId()
                typeface = getLatoMediumTypeface()
                textSize = 12f
                textColor = Color.parseColor("#83a5c0")
            }.lparams(-2, -2) {
                bottomMargin = dip(8)
                centerHorizontally()
            }

            avatarView = imageView {
                id = View.generateViewId()
                setBackgroundColor(Color.TRANSPARENT)
            }.lparams(avatarSize, avatarSize) {
                leftMargin = dip(18)
                below(dateView)
            }

            rowHeight = dip(33)

            contentLayout = verticalLayout {
                id = View.generateViewId()
                isClickable = false

                val radius = rowHeight.toFloat() / 2
                val colors = DefaultTheme.colors
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    // The array gives x/y radius pairs for the top-left, top-right, bottom-right
                    // and bottom-left corners, so only the top-left corner, next to the avatar,
                    // stays square. At density 2, rowHeight is 66 px and radius is 33 px, which
                    // makes a one-line bubble fully rounded.
                    setCornerRadii(floatArrayOf(0f, 0f, radius, radius, radius, radius, radius, radius))
                    setColor(colors.incomingMessageColor)
                }
                padding = dip(7)

                messageView = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 16f
                    textColorResource = R.color.text_dark_cerulean_opacity_80
                    typeface = getLatoRegularTypeface()
                }.lparams {
                    leftMargin = dip(10)
                    rightMargin = dip(10)
                }

                // Starts hidden. When a caller shows it, a 2 dp divider appears above the time
                // text, which the text's 6 dp top margin pushes below the divider.
                timeLayout = frameLayout {
                    setVisible(false)

                    divider = view {
                        backgroundResource = R.color.open_chat_bg
                    }.lparams(-2, dip(2)) {}

                    timeView = textView {
                        id = View.generateViewId()
                        textSize = 12f
                        textColorResource = R.color.text_color_gray_3
                        typeface = getLatoRegularTypeface()
                    }.lparams(-2, -2) {
                        topMargin = dip(6)
                        rightMargin = dip(10)
                        leftMargin = dip(10)
                    }
                }.lparams(-2, -2) {
                    topMargin = dip(3)
                }
            }.lparams(-2, -2) {
                below(dateView)
                rightOf(avatarView)
                minimumHeight = rowHeight
                marginStart = dip(7)
                marginEnd = dip(12)
            }
        }
        root = view
        root
    }

}
