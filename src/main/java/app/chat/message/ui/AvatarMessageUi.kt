/*
 * Builds a left-aligned message row: a centered date label on top, a 31dp avatar image on the left
 * below it, and a pill-shaped bubble to the avatar's right holding a headset icon and the name
 * text. createView builds the view tree once and stores the date, avatar and name views in
 * properties so a caller can fill them afterwards. All those properties and root are lateinit, so
 * reading them before createView runs throws. The RelativeLayout places the avatar and bubble by
 * referring to the ids of dateView and avatarView.
 */
package app.chat.message.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.style.DefaultTheme
import app.ui.views.getLatoMediumTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontal
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AvatarMessageUi : AnkoComponent<ViewGroup> {
    /**
     * The setter is private, so only createView assigns these views, while callers may read them
     * to set content.
     */
    lateinit var avatarView: ImageView
        private set
    lateinit var nameView: TextView
        private set
    lateinit var dateView: TextView
        private set
    private var avatarSize: Int = 0

    /**
     * Holds the same view that createView returns, for callers that need the row's root view
     * later.
     */
    lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        with(ui) {
            relativeLayout {
                // Every view gets a generated id because RelativeLayout rules such as below and
                // rightOf find their anchor sibling by id.
                id = View.generateViewId()
                avatarSize = dip(31)

                // The 5dp top and bottom margins space consecutive rows, and the full width lets
                // centerHorizontal put the date in the middle of the row.
                layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                    topMargin = dip(5)
                    bottomMargin = dip(5)
                }

                dateView = textView {
                    id = View.generateViewId()
                    typeface = getLatoMediumTypeface(this)
                    textSize = 12f
                    textColor = Color.parseColor("#83a5c0")
                }.lparams(wrapContent, wrapContent) { bottomMargin = dip(8); centerHorizontal() }

                // The avatar is built after dateView so that below(dateView) can point at an id
                // that already exists.
                avatarView = imageView {
                    id = View.generateViewId()
                    setBackgroundColor(Color.TRANSPARENT)
                }.lparams(dip(31), dip(31)) {
                    leftMargin = dip(18)
                    below(dateView)
                }

                // This value is both the bubble's fixed height and the basis of its corner radius,
                // which keeps the shape proportional.
                val bubblePadding = dip(33)
                linearLayout {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER_VERTICAL
                    isClickable = false
                    background = DefaultTheme.instance.run {
                        // The radius is half the height, so the rounded ends are semicircles: at
                        // density 2, bubblePadding is 66px and d is 33f.
                        val d = bubblePadding / 2f
                        // Square top-left corner, all others rounded
                        val radius = floatArrayOf(0f, 0f, d, d, d, d, d, d)
                        GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            cornerRadii = radius
                            setColor(shadowColor)
                        }
                    }

                    imageView {
                        id = View.generateViewId()
                        imageResource = R.drawable.ic_headset
                    }.lparams(dip(24.7f), dip(17.4f)) {
                        marginStart = dip(11)
                    }

                    nameView = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER_VERTICAL
                        // Making the name selectable lets the user select and copy its text.
                        setTextIsSelectable(true)
                        textSize = 16f
                        textColorResource = R.color.white
                        typeface = getLatoRegularTypeface(this)
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(6)
                        marginEnd = dip(15)
                    }
                }.lparams(wrapContent, bubblePadding) {
                    below(dateView)
                    rightOf(avatarView)
                    marginStart = dip(7)
                }
            }
        }
        // ui.view is the relativeLayout built above, because it is the top-level view created in
        // this context.
        root = ui.view
        return root
    }
}
