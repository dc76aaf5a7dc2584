/*
 * Lays out an outgoing chat row: a centered date label, then a message frame pinned to the right
 * holding a 100dp image and a hidden 30dp spinner, and beneath it a right-aligned status line with
 * an icon and text. Callers set status and statusEnabled, then call updateStatus, which shows or
 * hides the icon, spinner and text to match. createView must run before updateStatus or either
 * getter, since all the views are lateinit and filled only there.
 */
package app.chat.message.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.model2.MessageStatus
import app.ui.views.getLatoMediumTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedProgressBar

class OutgoingMessageUi : AnkoComponent<ViewGroup> {
    lateinit var dateView: TextView
    lateinit var messageStatusView: TextView
    lateinit var messageStatusIcon: ImageView

    lateinit var image: ImageView

    private lateinit var root: View

    private lateinit var messageLayout: FrameLayout

    private lateinit var messageStatusLayout: LinearLayout

    var minHeight = 0

    lateinit var progressBar: ProgressBar

    /**
     * Read only by updateStatus; changing it alters nothing on screen until updateStatus is
     * called.
     */
    var status: MessageStatus? = null

    /**
     * When false, updateStatus hides the icon, spinner and status text whatever status holds.
     */
    var statusEnabled = false

    fun getMessageLayout() = messageLayout

    fun getMessageStatusLayout() = messageStatusLayout

    /**
     * Copies status into a local first so the null check smart-casts across the when; a null
     * status or statusEnabled false takes the else path and hides all three views.
     */
    fun updateStatus() {
        val s = status
        if (s != null && statusEnabled) {
            // Any status not listed below falls to the empty else branch, leaving the three views
            // exactly as the previous call set them.
            when (s) {
                // While sending, only the spinner inside the message frame is shown.
                MessageStatus.SENDING -> {
                    setVisible(messageStatusIcon, false)
                    setVisible(progressBar, true)
                    setVisible(messageStatusView, false)
                }

                // CREATED and SENT show the same sent text; only SENT also shows the status icon.
                MessageStatus.CREATED -> {
                    setVisible(messageStatusIcon, false)
                    setVisible(progressBar, false)
                    setVisible(messageStatusView, true)
                    messageStatusView.setText(R.string.message_status_sent)
                }

                MessageStatus.NOT_DELIVERY -> {
                    setVisible(messageStatusIcon, false)
                    setVisible(progressBar, false)
                    setVisible(messageStatusView, true)
                    messageStatusView.setText(R.string.message_status_not_delivery)
                }

                MessageStatus.READ -> {
                    setVisible(messageStatusIcon, false)
                    setVisible(progressBar, false)
                    setVisible(messageStatusView, true)
                    messageStatusView.setText(R.string.message_status_read)
                }

                MessageStatus.SENT -> {
                    setVisible(messageStatusIcon, true)
                    setVisible(progressBar, false)
                    setVisible(messageStatusView, true)
                    messageStatusView.setText(R.string.message_status_sent)
                }

                else -> {

                }
            }
        } else {
            setVisible(messageStatusIcon, false)
            setVisible(messageStatusView, false)
            setVisible(progressBar, false)
        }
    }


    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()

            layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = context.dip(5)
                bottomMargin = context.dip(5)
            }

            dateView = textView {
                id = View.generateViewId()
                typeface = getLatoMediumTypeface(this)
                textSize = 12f
                textColor = Color.parseColor("#83a5c0")
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                bottomMargin = context.dip(8)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }


            // Converted before messageLayout's params are built, where it becomes the row's
            // minimum height.
            minHeight = context.dip(33)


                // Right-aligned under the date with an 80dp start margin that bounds how wide the
                // message can grow; messageStatusLayout is placed below it using its generated id.
                messageLayout = frameLayout {

                    id = View.generateViewId()

                    isClickable = false

                    // adjustViewBounds lets the image keep its aspect ratio within the 100dp box,
                    // aligned to the frame's end edge.
                    image = imageView {
                        id = View.generateViewId()
                        adjustViewBounds = true
                    }.lparams(
                            dip(100),
                            dip(100)
                    ) {
                        gravity = Gravity.END
                    }

                    // Centered over the image and hidden right after creation; only updateStatus
                    // shows it again, for SENDING.
                    progressBar = themedProgressBar(R.style.CircularProgressInfinityBlue) {

                    }.lparams(
                            dip(30),
                            dip(30)
                    ) {
                        gravity = Gravity.CENTER
                    }

                    setVisible(progressBar, false)

                }.lparams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    below(dateView)

                    // applies to the enclosing row layout, not to the layout params
                    minimumHeight = minHeight
                    setMarginStart(context.dip(80))
                    setMarginEnd(context.dip(11))

                }



            // Placed below messageLayout at the right edge; its icon always carries the sent
            // drawable, so updateStatus only has to toggle its visibility.
            messageStatusLayout = linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                messageStatusIcon = imageView {
                    imageResource = R.drawable.ic_message_status_sent_icon
                }.lparams {
                    height = dip(23)
                    width = dip(23)
                }

                messageStatusView = textView {
                    id = View.generateViewId()
                    // Starts hidden so no status text shows until updateStatus decides on one.
                    setVisible(this, false)
                    textSize = 10f
                    textColorResource = R.color.text_color_gray_4
                    typeface = getLatoRegularTypeface(this)
                }
            }.lparams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) {
                below(messageLayout)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                setMarginEnd(context.dip(12))
                bottomMargin = context.dip(4)
            }
        }
        root = view
        return root
    }
}
