/*
 * Builds the same row card as the gradient variant, but creates its rounded, multi-colour gradient
 * background inline instead of through a shared helper. A full-width frame holds a 65dp-high
 * horizontal row with a 47dp avatar image on a rounded background and a white 13.3sp name label.
 * createView fills the avatar and name fields while building, so both must be read only after it
 * returns.
 */
package app.ui.avatarrow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.views.createRoundedShape
import app.ui.views.getLatoRegularTypeface
import org.jetbrains.anko.linearLayout as layout
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class AvatarRowUi : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            // generateViewId assigns fresh runtime ids, so repeated rows do not clash.
            id = View.generateViewId()
            layout {
                id = View.generateViewId()
                // A rectangle with 12dp corners; the corner radius is in pixels, so it goes
                // through dip first.
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setCornerRadius(dip(12).toFloat())
                    // RIGHT_LEFT puts the first colour stop at the right edge, with the gradient
                    // running leftward.
                    setOrientation(GradientDrawable.Orientation.RIGHT_LEFT)
                    // Four stops are spread evenly at 0, 1/3, 2/3 and 1; the first colour is
                    // repeated, so it stays solid over the first third before blending through the
                    // third stop into the last.
                    setColors(intArrayOf(
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#fd4b4f"),
                        Color.parseColor("#ffa700")
                    ))
                }

                gravity = Gravity.CENTER_VERTICAL

                // Pixel size of the avatar; e.g. 47dp at density 3 is 141px.
                val avatarSize = dip(47)

                //avatar
                avatar = imageView {
                    id = View.generateViewId()
                    // The 1.5dp padding keeps the image inset from its rounded background.
                    padding = dip(1.5f)
                    // The radius is half the pixel size by integer division, e.g. 141px gives 70.
                    background = createRoundedShape(
                        ContextCompat.getColor(context, R.color.input_data_background),
                        avatarSize / 2
                    )

                }.lparams(avatarSize, avatarSize) {
                    // Places the avatar 22dp from the row's start, beyond the 10dp row padding.
                    marginStart = dip(22)
                }

                //name
                name = textView {
                    id = View.generateViewId()
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                    // The name text is 13.3sp, white, in the shared Lato regular typeface.
                    textSize = 13.3f
                }.lparams {
                    marginStart = dip(22)
                }
                // Adds 10dp inside both sides of the row, so content sits 32dp in from the row's
                // edge.
                horizontalPadding = dip(10)
            }.lparams(width = matchParent, height = dip(65)) {
                marginStart = dip(10)
                marginEnd = dip(10)
            }
            // The frame spans its parent's width and wraps the 65dp row in height.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }


    /**
     * Set during createView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var avatar: ImageView
    lateinit var name: TextView

}
