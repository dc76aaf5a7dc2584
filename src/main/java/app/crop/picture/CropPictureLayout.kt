/*
 * Builds the crop screen as a RelativeLayout. A blue banner sits at the top, a pill-style continue
 * button is pinned to the bottom, and a square oval-crop view sits between them. The layout stores
 * the created views in lateinit fields, so reading any field before createView runs throws. Views
 * get generated ids because the relative rules that position them refer to sibling views by id.
 */
package app.crop.picture

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.layout.BlueBannerComponent
import app.ui.views.arialRoundedBoldTypeface
import app.ui.views.mountComponent as componentFactory
import app.ui.views.createContinueButtonBackground
import com.theartofdev.edmodo.cropper.CropImageView
import com.videochat.olivelite.R
import app.util.DpUtil
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CropPictureLayout : AnkoComponent<CropPictureFragment> {

    lateinit var root: View
    lateinit var cropImageView: CropImageView
    lateinit var continueButton: TextView
    lateinit var headerComponent: BlueBannerComponent

    override fun createView(ui: AnkoContext<CropPictureFragment>): View = with(ui) {

        relativeLayout {

            id = View.generateViewId()
            backgroundColorResource = R.color.white

            // Inside this block, this is the banner component, so the outer relativeLayout is
            // reached through the qualified this.
            componentFactory(BlueBannerComponent(R.string.crop_photo_title)) {
                this@relativeLayout.id = View.generateViewId()
                headerComponent = this
            }.lparams(matchParent, wrapContent)

            // Kept in a local so the same value sets both the button height and the argument
            // derived from it.
            val continueButtonHeight = dip(50)

            continueButton = textView {

                id = View.generateViewId()
                gravity = Gravity.CENTER
                // Passes half the button height; with dip(50) that is dip(25).
                background = createContinueButtonBackground(this, continueButtonHeight / 2)
                textResource = R.string.button_continue
                textColorResource = R.color.white
                typeface = arialRoundedBoldTypeface

            }.lparams(matchParent, continueButtonHeight) {
                horizontalMargin = dip(30)
                bottomMargin = dip(40)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)

            }

            val size = DpUtil.getScreenSize(context)

            // Created after the button so the above() rule can reference an already-existing view
            // with an id.
            cropImageView = cropImageView {
                id = View.generateViewId()
                setMultiTouchEnabled(false)
                setAutoZoomEnabled(false)
                // A 1:1 fixed ratio with an oval shape gives a circular crop area. The cropped
                // result is capped at 500 by 500 pixels.
                setAspectRatio(1, 1)
                setFixedAspectRatio(true)
                setMaxCropResultSize(500, 500)
                setCropShape(CropImageView.CropShape.OVAL)

            }.lparams(size.x, size.x) {
                below(headerComponent.rootView)
                above(continueButton)
                topMargin = dip(20)
                bottomMargin = dip(20)
            }
        }
        root = view
        root
    }
}
