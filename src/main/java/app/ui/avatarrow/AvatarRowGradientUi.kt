/*
 * Builds a row card with Anko's DSL. A full-width frame holds a 65dp-high horizontal layout with a
 * rounded gradient background, a circular-backed 47dp avatar image and a white name label.
 * createView assigns avatar and name as it builds them, so callers may read those lateinit fields
 * only after createView has run. Each view gets a runtime-generated id.
 */
package app.ui.avatarrow

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.views.createGradientBackground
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

class AvatarRowGradientUi : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        frameLayout {
            // generateViewId gives each view a fresh id, so several rows can be built without id
            // clashes.
            id = View.generateViewId()
            layout {
                id = View.generateViewId()
                // The background comes from the shared helper, drawn left to right with a 12dp
                // corner radius.
                background = createGradientBackground(GradientDrawable.Orientation.LEFT_RIGHT, dip(12).toFloat())
                gravity = Gravity.CENTER_VERTICAL

                // dip converts to pixels, e.g. 47dp at density 3 gives 141px.
                val avatarSize = dip(47)

                //avatar
                avatar = imageView {
                    id = View.generateViewId()
                    // The 1.5dp padding insets the image inside its own rounded background.
                    padding = dip(1.5f)
                    // The radius argument is half the avatar's pixel size by integer division,
                    // e.g. 141px gives 70.
                    background = createRoundedShape(
                        ContextCompat.getColor(context, R.color.input_data_background),
                        avatarSize / 2
                    )

                }.lparams(avatarSize, avatarSize) {
                    // Sets a 22dp gap between the avatar and the row's start, on top of the row's
                    // 10dp padding.
                    marginStart = dip(22)
                }

                //name
                name = textView {
                    id = View.generateViewId()
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                    textSize = 13.3f
                }.lparams {
                    marginStart = dip(22)
                }
                // Adds 10dp inside each side of the row, so the avatar starts 32dp in from the
                // row's edge.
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
     * Assigned inside createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var avatar: ImageView
    lateinit var name: TextView

}
