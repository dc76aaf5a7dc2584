/*
 * Builds the capture screen in code with Anko as one FrameLayout, where later children draw over
 * earlier ones. It stacks a full-size camera view, a hidden full-size preview image, a bottom
 * backdrop, a centred capture button, and hidden OK and Retry buttons at the bottom corners. The
 * views are published through lateinit fields and clicks go through replaceable lambda properties.
 * The owner must call createView before touching the fields, but may assign the hooks at any time.
 */
package app.photo.capture

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.dp
import app.ui.dimens.screenWidthPercent as scaledSize
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.createColorPressStateList
import app.ui.views.getArialRoundedBoldTypeface
import com.videochat.olivelite.R
import io.fotoapparat.view.CameraView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

class PhotoCaptureLayout : AnkoComponent<Any> {

    override fun createView(ui: AnkoContext<Any>): FrameLayout = with(ui) {

        frameLayout {

            id = View.generateViewId()

            cameraView = ankoView({ CameraView(it) }, theme = 0) {
                id = View.generateViewId()
            }.lparams(matchParent, matchParent)

            // Starts hidden so the owner can show it over the camera view as a preview of a taken
            // photo, with CENTER_CROP filling the whole frame.
            previewImage = imageView {

                id = View.generateViewId()

                visibility = View.GONE

                adjustViewBounds = true

                scaleType = ImageView.ScaleType.CENTER_CROP

            }.lparams(matchParent, matchParent)

            // Added after both image views, so this 141dp backdrop sits over the bottom of both
            // the camera and the preview.
            view {
                backgroundResource = R.drawable.ic_camera_bottom_bg
            }.lparams(matchParent, dip(141)) {
                gravity = Gravity.BOTTOM
            }

            captureButton = imageView {

                id = View.generateViewId()

                imageResource = R.drawable.camera_capture_btn_selector

                // The listener reads onCaptureClick when tapped, not when created, so a hook
                // assigned after createView still takes effect.
                setOnClickListener { onCaptureClick() }

            }.lparams(dip(83), dip(83)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(36)
            }

            // buttonWidth comes from scaledSize(40). With a width of 400 px the height below is
            // (400 * 0.25486111).toInt() = 101, because the fraction of 101.94 is dropped.
            val buttonWidth = scaledSize(40)

            // the button height keeps a fixed ratio to its width
            val buttonHeight = (buttonWidth * 0.25486111).toInt()

            previewOk = textView {
                id = View.generateViewId()

                gravity = Gravity.CENTER

                visibility = View.GONE

                textResource = R.string.dialog_btn_ok

                textSize = 20f

                typeface = getArialRoundedBoldTypeface()

                // The corner radius is half the height using integer division: a height of 101
                // gives 101 / 2 = 50, so 50f, which rounds the short ends into a pill.
                background = createBackgroundSelectorWithBorder(
                    colorDefault = R.color.transparent,
                    colorPressed = R.color.white,
                    radius = (buttonHeight / 2).toFloat(), strokeColorRes = R.color.white,
                    strokeWidth = dip(2)
                )

                setTextColor(createColorPressStateList(
                    colorDefault = R.color.white,
                    colorPressed = R.color.text_blue_cyan
                ))

                setOnClickListener { onOkClick() }

            }.lparams(buttonWidth, buttonHeight) {

                // Mirrors Retry with the same size and bottom margin, so the two buttons sit level
                // at opposite bottom corners.
                gravity = Gravity.END or Gravity.BOTTOM

                marginEnd = dp(6.5)

                bottomMargin = dip(55)

            }

            previewCancel = textView {
                id = View.generateViewId()

                gravity = Gravity.CENTER

                visibility = View.GONE

                textResource = R.string.btn_retry

                textSize = 20f

                typeface = getArialRoundedBoldTypeface()

                background = createBackgroundSelectorWithBorder(
                    colorDefault = R.color.transparent,
                    colorPressed = R.color.white,
                    radius = (buttonHeight / 2).toFloat(), strokeColorRes = R.color.white,
                    strokeWidth = dip(2)
                )

                setTextColor(createColorPressStateList(
                    colorDefault = R.color.white,
                    colorPressed = R.color.text_blue_cyan
                ))

                setOnClickListener { onRetryClick() }
            }.lparams(buttonWidth, buttonHeight) {

                gravity = Gravity.START or Gravity.BOTTOM

                marginStart = dp(6.5)

                bottomMargin = dip(55)

            }

        }
    }

    /**
     * The default hooks do nothing, so a click before the owner assigns a callback has no effect.
     */
    var onCaptureClick: () -> Unit = {
    }

    var onOkClick: () -> Unit = {
    }

    var onRetryClick: () -> Unit = {
    }

    /**
     * Assigned only inside createView; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraView: CameraView

    lateinit var previewImage: ImageView

    lateinit var captureButton: ImageView

    lateinit var previewOk: TextView

    lateinit var previewCancel: TextView
}
