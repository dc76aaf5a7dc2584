/*
 * Builds a centered date header: a vertical LinearLayout spanning the row width, containing a
 * single text view. createView builds the tree and exposes dateView for a caller to fill; root
 * stays private. dateView is lateinit and can only be read after createView has run.
 */
package app.chat.message.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.videochat.olivelite.R
import app.ui.views.getLatoRegularTypeface
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DateHeaderUi2 : AnkoComponent<ViewGroup> {
    lateinit var dateView: TextView
        private set
    private lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        with(ui) {
            verticalLayout {
                id = View.generateViewId()
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                // Container gravity centers the wrap-content text view horizontally, and the
                // text's own gravity centers its lines within that view.
                gravity = Gravity.CENTER_HORIZONTAL

                dateView = textView {
                    id = View.generateViewId()
                    typeface = getLatoRegularTypeface(this)
                    textColorResource = R.color.text_blue_lagoon
                    textSize = 13.3f
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(wrapContent, wrapContent) {
                    // The 3dp margins above and below give the header a little vertical spacing.
                    topMargin = dip(3)
                    bottomMargin = dip(3)
                }
            }
        }
        root = ui.view
        return root
    }
}
