/*
 * Builds a frame holding a centered save label and exposes the frame as root once createView has
 * run.
 */
package app.ui.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import app.ui.views.latoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SaveButtonComponent : AnkoComponent<Context> {

    lateinit var root: View
        private set

    override fun createView(ui: AnkoContext<Context>): View = with(ui) {
        frameLayout {
            id = View.generateViewId()

            textView {
                id = View.generateViewId()

                gravity = Gravity.CENTER
                textSize = 16f
                textColorResource = R.color.text_color_gray_5
                typeface = latoBoldTypeface
                // Padding adds 5dp on every side, so the wrap-content label is its text size plus
                // 10dp in each dimension.
                padding = dip(5)
                setText(R.string.dialog_btn_save)

            }.lparams {
                // Label wraps its text and stays centered in the frame whatever size the parent
                // gives the frame.
                width = wrapContent
                height = wrapContent
                gravity = Gravity.CENTER
            }
        }.also { root = view }
    }
}
