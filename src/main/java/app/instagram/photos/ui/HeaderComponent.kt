/*
 * Builds the header row as a single centered text view, 16sp with 20dp side padding. That text
 * view is both the returned view and root, which is assigned through ui.view once the view has
 * been added to the context.
 */
package app.instagram.photos.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

@ExperimentalUnsignedTypes
class HeaderComponent : InstagramComponent() {

    override lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            return textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                setText(R.string.instagram_photos_header)
                textColorResource = R.color.text_dark_cerulean
                textSize = 16f
                typeface = getArialRoundedBoldTypeface()
                leftPadding = dip(20)
                rightPadding = dip(20)
            }.also { this@HeaderComponent.root = ui.view }
        }
    }
}
