/*
 * Builds a banner from the bottom up with Anko. A regular body text is pinned to the bottom, with
 * a bold title above it. Above the title sits a fixed-height strip holding a centred picture, with
 * a circular avatar and a badge laid over it. Each view that another one is placed above gets a
 * generated id for that rule. createView fills all five view fields and rootView; callers set
 * images and text through them afterwards, and reading any of them earlier throws.
 */
package app.premium.banner

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.dimens.screenWidthPercent as percentSize
import app.ui.dimens.dp as scaledSize
import app.ui.views.createBackgroundRounded
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class ImageAvatarLayout: AnkoComponent<ViewGroup> {

    lateinit var rootView: View

    lateinit var title: TextView
    lateinit var body: TextView
    lateinit var imageView: ImageView
    lateinit var avatarView: ImageView
    lateinit var badgeView: ImageView

    override fun createView(ui: AnkoContext<ViewGroup>): RelativeLayout = with(ui) {
        relativeLayout {
            val margin = dip(35)
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                minLines = 2
                textSize = 15f
                textColorResource = R.color.white
                typeface = this.getLatoRegularTypeface()
            }.lparams {
                leftMargin = margin
                rightMargin = margin
                bottomMargin = scaledSize(8)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }.apply {
                body = this
            }

            // Gets an id because the image strip below anchors to it with above(title).
            textView {
                id = View.generateViewId()
                gravity = Gravity.CENTER
                textSize = 20f
                textColorResource = R.color.white
                typeface = this.getLatoBoldTypeface()
            }.lparams {
                leftMargin = margin
                rightMargin = margin
                bottomMargin = dip(5)
                above(body)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }.apply {
                title = this
            }

            // Image strip: full width, scaledSize(29) tall and resting on the title; FrameLayout
            // stacks its children in declaration order, so the avatar group overlaps the picture.
            frameLayout {
                id = View.generateViewId()

                // The height follows the strip, and adjustViewBounds lets the width follow the
                // drawable's aspect ratio, so the picture is centred without stretching.
                imageView {
                    adjustViewBounds = true
                }.lparams {
                    width = wrapContent
                    height = matchParent
                    gravity = Gravity.CENTER
                }.apply {
                    imageView = this
                }

                // Side of the square avatar frame; the padding-reduced avatar size and both radii
                // below are derived from it.
                val avatarSquareSize = scaledSize(15)
                frameLayout {
                    // Half the side is passed as the radius, the value that turns a square into a
                    // circle; the translucent fill shows as a ring through the padding.
                    background = this.createBackgroundRounded(R.color.white_transparent_43, avatarSquareSize / 2f)

                    val avatarBorderPadding = dip(4.3f)
                    padding = avatarBorderPadding

                    // FrameLayout places children inside its padding, so the avatar side subtracts
                    // the padding on both edges; for example, a 120 px frame with 13 px padding
                    // gives a 94 px avatar that fills the inner area exactly.
                    val avatarSize = avatarSquareSize - 2 * avatarBorderPadding

                    // The 4 dp padding insets the picture within its white rounded background,
                    // leaving a white rim between the image and the translucent ring.
                    imageView {
                        padding = dip(4)
                        background = this.createBackgroundRounded(R.color.white, avatarSize / 2f)
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams {
                        width = avatarSize
                        height = avatarSize
                    }.apply {
                        avatarView = this
                    }

                    // Declared after the avatar so it draws on top of it, sitting in the
                    // bottom-end corner of the padded frame.
                    imageView().lparams {
                        width = percentSize(5.5)
                        height = percentSize(5.5)
                        gravity = Gravity.BOTTOM or Gravity.END
                    }.apply {
                        badgeView = this
                    }
                }.lparams {
                    width = avatarSquareSize
                    height = avatarSquareSize
                    gravity = Gravity.CENTER
                }
            }.lparams {
                width = matchParent
                height = scaledSize(29)
                above(title)
            }
        }.apply {
            this@ImageAvatarLayout.rootView = this
        }
    }
}
