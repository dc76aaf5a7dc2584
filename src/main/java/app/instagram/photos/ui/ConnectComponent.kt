/*
 * Builds a centered vertical column with an image, a 12sp tip text and a 44dp pill-shaped gradient
 * button, for use as one RecyclerView row. createView must run before root or connectButton are
 * read, because both are lateinit and are only assigned while the view is built. PhotoAdapter's
 * ConnectViewHolder wraps root as its item view and attaches its click handler to connectButton on
 * each bind.
 */
package app.instagram.photos.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

@ExperimentalUnsignedTypes
class ConnectComponent : InstagramComponent() {

    // Set in the also block to ui.view, the top-level linear layout added to the context; reading
    // it before createView throws UninitializedPropertyAccessException.
    override lateinit var root: View
    // Kept so the adapter can attach a click listener after construction; it holds the gradient
    // text view built below.
    lateinit var connectButton: TextView

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            linearLayout {
                gravity = Gravity.CENTER
                orientation = LinearLayout.VERTICAL
                imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.instagram_connect_image
                }
                textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(R.string.instagram_photos_connect_tip)
                    textColorResource = R.color.text_dark_cerulean
                    textSize = 12f
                    typeface = getArialRoundedBoldTypeface()
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    topMargin = dip(10)
                }

                // One pixel height, reused for the layout height and both minimum sizes, so the
                // button stays 44dp tall whatever its text.
                val buttonHeight = dip(44)
                val gradient = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    setText(R.string.instagram_photos_connect_button)
                    textColorResource = R.color.white
                    textSize = 13.3f
                    typeface = getArialRoundedBoldTypeface()
                    // Darker gradient while pressed, brighter one otherwise
                    background = StateListDrawable().apply {
                        // StateListDrawable uses the first entry whose state set matches, so the
                        // pressed entry has to be added before the empty catch-all one.
                        addState(
                            intArrayOf(android.R.attr.state_pressed),
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                // 22dp is half the 44dp button height, so the short ends become
                                // full semicircles.
                                cornerRadius = dip(22).toFloat()
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                colors = intArrayOf(
                                    Color.parseColor("#c10759"),
                                    Color.parseColor("#e2126d"),
                                    Color.parseColor("#c42f33"),
                                    Color.parseColor("#e09302")
                                )
                            }
                        )
                        // An empty state array matches every state, so this last entry is the
                        // default whenever the view is not pressed.
                        addState(
                            intArrayOf(),
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = dip(22).toFloat()
                                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                                colors = intArrayOf(
                                    Color.parseColor("#ed1e79"),
                                    Color.parseColor("#ed1e79"),
                                    Color.parseColor("#fd4b4f"),
                                    Color.parseColor("#ffa700")
                                )
                            }
                        )
                    }
                    // With the minimum width equal to the height, a very short label still gives
                    // at least a 44dp circle.
                    minimumWidth = buttonHeight
                    minimumHeight = buttonHeight
                }
                connectButton = gradient
                // Assigned after the builder has added the view, replacing its default params: the
                // width wraps the label, the height is the fixed 44dp, and the 40dp top margin
                // sets the button apart from the tip text.
                connectButton.layoutParams = LinearLayout.LayoutParams(wrapContent, buttonHeight).apply {
                    topMargin = dip(40)
                }
            }.also { this@ConnectComponent.root = ui.view }
        }
    }
}
