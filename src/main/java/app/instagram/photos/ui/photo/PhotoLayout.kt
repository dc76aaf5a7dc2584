/*
 * Creates the cell's views with Anko; createView must run before root or photoView is read,
 * because both lateinit fields are set only inside it.
 */
package app.instagram.photos.ui.photo

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.instagram.photos.ui.InstagramComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * One grid cell of the Instagram photo list: the picture in photoView, which also sizes the cell.
 */
@ExperimentalUnsignedTypes
class PhotoLayout : InstagramComponent() {
    override lateinit var root: View
    lateinit var photoView: ImageView

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        frameLayout {
            photoView = imageView {
                id = View.generateViewId()
                // With the wrapContent height below, this lets the image's aspect ratio decide the
                // cell height, while CENTER_CROP fills the width.
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, wrapContent)
        }.also { this@PhotoLayout.root = ui.view }
    }
}
