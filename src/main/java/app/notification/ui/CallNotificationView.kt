/*
 * Builds an incoming-call notification view with Anko. The view is a white rounded card holding a
 * circular avatar, the caller's name and a fixed body string, and decline and answer icons sit
 * over it in the same frame, pinned to the end edge. The two button fields stay null, and
 * avatarView stays uninitialised, until createView runs, so callers wire click handlers after
 * building. The avatar image is requested from imageUrl as the last step, once the tree exists.
 */
package app.notification.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.image.ui.ViewFactories
import app.ui.views.createBackgroundRounded
import app.ui.views.createRoundedShape
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.loadImage
import com.videochat.olivelite.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class CallNotificationView(private val imageUrl: String, private val name: String) : AnkoComponent<Context> {
    /**
     * Null until createView assigns them; callers attach the answer and decline actions to these
     * after the view is built.
     */
    var answerButton: ImageView? = null
    var declineButton: ImageView? = null
    lateinit var avatarView: ImageView
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {

        frameLayout {
            id = View.generateViewId()

            ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {
                id = View.generateViewId()

                background = createBackgroundRounded(this, R.color.white, radius = dip(12))
                gravity = Gravity.CENTER_VERTICAL
                val avatarSize = dip(47)
                avatarView = imageView {
                    id = View.generateViewId()

                    // The 1.5dp inset leaves a thin band of the circular background visible around
                    // the loaded image.
                    val padding = dip(1.5f)
                    setPadding(padding, padding, padding, padding)
                    // Circular frame behind the avatar
                    background = createRoundedShape(color = ContextCompat.getColor(context, R.color.input_data_background), radius = avatarSize / 2)
                }.lparams(avatarSize, avatarSize) {
                    marginStart = dip(10)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    textView {
                        id = View.generateViewId()

                        textColorResource = R.color.text_blue_cyan
                        typeface = getArialRoundedBoldTypeface()
                        textSize = 16f
                        text = name
                    }.lparams {
                        marginStart = dip(10)
                    }

                    textView {
                        id = View.generateViewId()

                        textColorResource = R.color.text_blue_cyan
                        typeface = getLatoRegularTypeface()
                        textSize = 13.3f
                        setText(R.string.notification_incoming_call_body)
                    }.lparams {
                        topMargin = dip(3)
                        marginStart = dip(10)
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(65)) {
                marginStart = dip(10)
                marginEnd = dip(10)
            }



            // This row is a sibling of the card inside the FrameLayout, so it is drawn over the
            // card rather than beside it.
            linearLayout {
                id = View.generateViewId()

                val buttonSize = dip(34)

                declineButton = imageView {
                    id = View.generateViewId()

                    imageResource = R.drawable.ic_call_decline
                }.lparams(buttonSize, buttonSize) {
                    marginEnd = dip(20)
                }

                answerButton = imageView {
                    id = View.generateViewId()

                    imageResource = R.drawable.ic_call_answer
                }.lparams(buttonSize, buttonSize) {
                    // The card stops 10dp from the frame's end, so this 20dp margin puts the
                    // answer icon 10dp inside the card's edge.
                    marginEnd = dip(20)
                }
            }.lparams(wrapContent, wrapContent) {
                // End gravity keeps the buttons on the trailing side in both left-to-right and
                // right-to-left layouts.
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }

            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

            // Runs after avatarView is assigned above, because reading the lateinit property
            // earlier would throw.
            avatarView.loadImage(imageUrl)
        }
    }
}
