/*
 * Builds a full-width vertical row with one horizontally centered gray text view, in 13.3sp Lato
 * Regular, that shows a date header. createView must run before dateView or getRoot is used. It
 * fills both, and the layout and text view get freshly generated ids on every call.
 */
package app.chat.message.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class DateHeaderUi : AnkoComponent<ViewGroup> {
    lateinit var dateView: TextView
    private lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        verticalLayout {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_HORIZONTAL

            dateView = textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                typeface = getLatoRegularTypeface(this)
                textColorResource = R.color.text_color_gray_3
                textSize = 13.3f
            }
        }

        // the context's own root view, not the layout created above
        root = view
        return root
    }

    /**
     * Throws if called before createView, because root is a lateinit property assigned only there.
     */
    fun getRoot() = root
}
