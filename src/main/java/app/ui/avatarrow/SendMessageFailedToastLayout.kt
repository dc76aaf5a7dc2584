/*
 * Builds the send-failure banner as a 65dp gradient card using ConstraintLayout. It contains a
 * circular avatar slot, a warning badge pinned to the avatar's lower-right corner, and a bold
 * title stacked over a message line. Unlike the other banners, it leaves the avatar image and the
 * message text empty and exposes both views through messageView and avatarView. Those properties
 * are assigned only inside createView, so reading either one before createView runs throws
 * UninitializedPropertyAccessException. The outer frame is neither clickable nor offset from the
 * top.
 */
package app.ui.avatarrow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import com.videochat.olivelite.R
import app.ui.views.createRoundedShape
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class SendMessageFailedToastLayout : AnkoComponent<Context> {

    /**
     * This is the message line built in createView. It has no text resource, so it stays blank
     * until text is assigned to it.
     */
    lateinit var messageView: TextView
    /**
     * This is the avatar slot. It gets a circular background and padding here, but no image.
     */
    lateinit var avatarView: ImageView

    override fun createView(ui: AnkoContext<Context>): View {
        return ui.frameLayout {
            id = View.generateViewId()

            constraintLayout {
                id = View.generateViewId()

                // Rounded rectangle with a right-to-left pink/orange gradient
                background = GradientDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setCornerRadius(dip(12).toFloat())
                    setOrientation(GradientDrawable.Orientation.RIGHT_LEFT)
                    setColors(intArrayOf(
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#ed1e79"),
                        Color.parseColor("#fd4b4f"),
                        Color.parseColor("#ffa700")
                    ))
                }

                // dip returns pixels, so the radius below uses integer division. For example, at
                // density 3, 47dp is 141px and the radius is 70px, which gives an almost exact
                // circle.
                val avatarWidth = dip(47)

                val locAvatarView = imageView {
                    id = View.generateViewId()
                    // The 1.5dp padding on each side leaves a thin ring of the background colour
                    // visible around any image set later.
                    val offset = dip(1.5F)
                    setPadding(offset, offset, offset, offset)
                    background = createRoundedShape(
                        ContextCompat.getColor(context, R.color.input_data_background),
                        (avatarWidth / 2).toFloat()
                    )
                }.lparams(avatarWidth, avatarWidth) {
                    // Constraining both top and bottom to the parent centres the avatar vertically
                    // in the card.
                    leftToLeft = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    marginStart = dip(22)
                }

                imageView {
                    id = View.generateViewId()
                    imageResource = R.drawable.ic_warning_white
                }.lparams(wrapContent, wrapContent) {
                    // Aligning the badge's right and bottom edges to the avatar's makes it sit on
                    // the avatar's corner. It is added after the avatar, so it draws on top.
                    rightToRight = locAvatarView.id
                    bottomToBottom = locAvatarView.id
                }

                // Both ids are generated before either TextView exists, because each view's
                // constraints refer to the other. The headline's bottom links to the message's
                // top, and the message's top links to the headline's bottom. This vertical chain
                // centres the two lines as a pair between the card's top and bottom.
                val headline = View.generateViewId()
                val message = View.generateViewId()

                textView {
                    id = headline
                    textResource = R.string.toast_send_message_failed_title
                    textColorResource = R.color.white
                    typeface = getArialRoundedBoldTypeface(this)
                    textSize = 16F
                }.lparams(height = wrapContent, width = wrapContent) {
                    leftToRight = locAvatarView.id
                    topToTop = PARENT_ID
                    bottomToTop = message
                    marginStart = dip(22)
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }

                messageView = textView {
                    id = message
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface(this)
                    textSize = 13.3F
                }.lparams(height = wrapContent, width = wrapContent) {
                    marginStart = dip(22)
                    leftToRight = locAvatarView.id
                    topToBottom = headline
                    bottomToBottom = PARENT_ID
                }
                // During building, the local locAvatarView supplies the id for the constraints.
                // The property is set only once every child has been added.
                avatarView = locAvatarView

                // The 10dp padding on all sides leaves 45dp of content height inside the 65dp
                // card.
                padding = dip(10)
            }.lparams(
                height = dip(65),
                width = matchParent
            ) {
                marginStart = dip(10)
                marginEnd = dip(10)
            }

            // With no vertical margins on the card, the outer frame's wrap_content height equals
            // the card's 65dp.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
