/*
 * Builds a centered column with a 12sp status text and, 10dp below it, a 20dp indeterminate
 * spinner that uses a custom drawable in place of the style's own. It keeps no state and takes no
 * callbacks, and the adapter's UploadingViewHolder binds nothing to it. root is set to the layout
 * through ui.view.
 */
package app.instagram.photos.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.*

@ExperimentalUnsignedTypes
class UploadingComponent : InstagramComponent() {

    override lateinit var root: View

    override fun createView(ui: AnkoContext<ViewGroup>): View {
        return with(ui) {
            linearLayout {
                gravity = Gravity.CENTER
                orientation = LinearLayout.VERTICAL
                textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL
                    setText(R.string.instagram_photos_uploading)
                    textColor = Color.parseColor("#8000487d")
                    textSize = 12f
                    typeface = getArialRoundedBoldTypeface()
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                }
                // The 20dp layout params override the size of the large style, and isIndeterminate
                // lets the custom drawable run without a progress value.
                progressBar(android.R.style.Widget_ProgressBar_Large) {
                    id = View.generateViewId()
                    indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.instagram_photo_loader)
                    isIndeterminate = true
                }.lparams(dip(20), dip(20)) {
                    topMargin = dip(10)
                }
            }.also { this@UploadingComponent.root = ui.view }
        }
    }
}
