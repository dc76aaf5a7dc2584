/*
 * Builds one cell of the matching users list: a fixed-size vertical layout with a round,
 * white-bordered avatar above a single-line name. createView stores the root, avatar and name
 * views in properties so code holding this component can fill them in. Those properties exist only
 * after createView has run.
 */
package app.chat.matching

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class UserItemUi : AnkoComponent<ViewGroup> {
  /**
   * Assigned only inside createView; reading any of these views before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var root: View
    private set
  lateinit var userAvatar: ImageView
    private set
  lateinit var userName: TextView
    private set

  override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
    verticalLayout {
      id = View.generateViewId()
      gravity = Gravity.CENTER
      // Two dp converted to pixels serves as both the ring's stroke width and the avatar padding.
      val px2 = dip(2)
      // Avatar with a round white border
      userAvatar = imageView {
        id = View.generateViewId()
        val white = ContextCompat.getColor(context, R.color.white)
        background = GradientDrawable().apply {
          shape = GradientDrawable.OVAL
          setStroke(px2, white)
        }
        // Padding equal to the stroke width insets the image so it sits inside the ring rather
        // than being drawn over it.
        setPadding(px2, px2, px2, px2)
      }.lparams(width = dip(70), height = dip(70))
      userName = textView {
        id = View.generateViewId()
        gravity = Gravity.CENTER_HORIZONTAL
        textSize = 12f
        textColorResource = R.color.text_dark_cerulean
        typeface = getLatoBoldTypeface()
        // Together with END ellipsizing, long names are cut to one line ending in an ellipsis
        // instead of wrapping.
        singleLine = true
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
      }.lparams(width = matchParent, height = wrapContent) {
        topMargin = dip(2)
      }
      isClickable = true
      // Fixes the cell at 70 by 100 dp with 4 dp on each side, so neighbouring cells are 8 dp
      // apart and the 70 dp avatar fills the width.
      layoutParams = LinearLayout.LayoutParams(dip(70), dip(100)).apply {
        horizontalMargin = dip(4)
      }
    }

    // ui.view is the vertical layout just built, saved so later callers can reach it.
    root = ui.view
    root
  }
}
