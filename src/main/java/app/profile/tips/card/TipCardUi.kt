/*
 * Builds a tip card in code with Anko: a vertical, horizontally centred layout on the given
 * background that holds a large white title over a smaller white description. Both texts are
 * spaced in proportion to screenWidth. Callers reach the built views through valueView and root,
 * which are set only while createView runs.
 */
package app.profile.tips.card

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.textColorResource

class TipCardUi(
        @JvmField val screenWidth: Int,
        @JvmField @param:StringRes val descriptionRes: Int,
        @JvmField @param:DrawableRes val backgroundRes: Int
) : AnkoComponent<Context>{

    lateinit var valueView: TextView
    lateinit var root: View

    /**
     * Reading valueView or root before this has run throws, since both are lateinit.
     */
    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            backgroundResource = backgroundRes
            textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                textSize = 29.3f
                // The title gets no text here, unlike the description; it is exposed through
                // valueView.
                textColorResource = R.color.white
                typeface = getArialRoundedBoldTypeface()
            }.lparams{
                // The title sits 30.7% of the screen width below the top; for example, 1080 px
                // wide gives 331 px, because toInt truncates.
                topMargin = (screenWidth * 0.307).toInt()
            }.apply { valueView = this }
            textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                textResource = descriptionRes
                textSize = 11.7f
                textColorResource = R.color.white
                typeface = getArialRoundedBoldTypeface()
            }.lparams{
                // The negative margin pulls the description up under the title; for example, 1080
                // px wide gives -54 px.
                topMargin = -(screenWidth * .05).toInt()
            }
        }.apply {
            root = this
        }
    }

}
