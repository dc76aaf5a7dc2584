/*
 * Builds, with Anko, an outgoing chat row: a centred date, a right-aligned bubble with the message
 * text and a small spinner, and below it a status line with an icon and a caption. createView
 * creates the views. Then a caller sets status and isLast and calls trySetStatus, which redraws
 * the bubble background and picks which of the spinner, icon and caption to show. Only the last
 * row can show "read" or "sent", while earlier rows show only the pending and not-delivered
 * states.
 */
package app.chat.message.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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
import app.ui.style.DefaultTheme
import app.ui.views.getLatoMediumTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.logDebug
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.*

class OutgoingMessageUi2 : AnkoComponent<ViewGroup> {

    var rowHeight: Int = 0

    lateinit var root: View

    lateinit var messageLayout: FrameLayout
    lateinit var dateView: TextView
    lateinit var timeView: TextView
    lateinit var messageStatusLayout: LinearLayout
    lateinit var messageStatusIcon: ImageView
    lateinit var messageStatusView: TextView
    lateinit var progressBar: ProgressBar

    // Marked volatile so a write from another thread is seen by trySetStatus. Each branch there
    // reads it once, into it, before the checks.
    @Volatile
    var status: MessageStatus? = null

    // Chooses the full status display in trySetStatus. When false, the row shows only the pending
    // and not-delivered states.
    var isLast = false

    override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
        relativeLayout {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(-1, -2).apply {
                topMargin = dip(5)
                bottomMargin = dip(5)
            }

            dateView = textView {
                id = View.generateViewId()
                typeface = getLatoMediumTypeface()
                textSize = 12f
                textColor = Color.parseColor("#83a5c0")

            }.lparams(-2, -2) {
                bottomMargin = dip(8)
                centerHorizontally()
            }

            rowHeight = dip(33)

            messageLayout = frameLayout {
                id = View.generateViewId()
                isClickable = false
                // Despite its name, this is the bubble's 16 sp white message text. Its 24 dp end
                // margin leaves room for the spinner at the bubble's bottom-right.
                timeView = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getLatoRegularTypeface()
                }.lparams(-2, -2) {
                    topMargin = dip(7)
                    bottomMargin = dip(7)
                    marginStart = dip(24)
                    marginEnd = dip(24)
                    gravity = Gravity.END
                }

               // A 13 dp spinner at the bubble's bottom-end corner, hidden until trySetStatus sees
               // a PENDING status.
               progressBar = progressBar(R.style.CircularProgressInfinityRed){
                    isEnabled = true
                }.lparams(dip(13), dip(13)){
                   gravity = Gravity.BOTTOM or Gravity.END
                   marginEnd = dip(6)
                   bottomMargin = dip(4)
                }
                progressBar.setVisible(false)

            }.lparams(-2, -2) {
                alignParentRight()
                below(dateView)
                minimumHeight = rowHeight
                marginStart = dip(80)
                marginEnd = dip(12)
            }

            messageStatusLayout = linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                messageStatusIcon = imageView {
                    // Visible from the start with the read icon. Only the SENT branch of
                    // trySetStatus shows it again after the other branches hide it.
                    imageResource = R.drawable.message_status_read_icon
                }.lparams(dip(23), dip(23))

                messageStatusView = textView {
                    id = View.generateViewId()
                    setVisible(false)
                    textSize = 10f
                    textColorResource = R.color.text_color_gray_4
                    typeface = getLatoRegularTypeface()
                }
            }.lparams(-2, -2) {
                below(messageLayout)
                alignParentRight()
                marginEnd = dip(12)
                bottomMargin = dip(4)
            }
        }
        root = view
        root
    }

    // Needs createView to have run first, because it touches the lateinit views. It builds a fresh
    // bubble background on every call, so a background swapped in for an earlier NOT_DELIVERY is
    // undone when the status changes.
    fun trySetStatus() {
        val radius = rowHeight.toFloat() / 2
        val theme = DefaultTheme.colors
        messageLayout.background = GradientDrawable().apply {
            setShape(GradientDrawable.RECTANGLE)
            // The pairs run top-left, top-right, bottom-right, bottom-left, so only the
            // bottom-right corner, the tail side of an outgoing bubble, is square.
            setCornerRadii(floatArrayOf(radius, radius, radius, radius, 0f, 0f, radius, radius))
            setColor(theme.outgoingMessageColor)
        }

        logDebug("MessageTextOutView", "trySetStatus: view: $this , status $status, isLast: $isLast")
        if (isLast) {
            // If status is null, or hits the empty else branch, no visibility changes here, and
            // whatever an earlier call showed stays on screen.
            status?.also {
                when (it) {
                    MessageStatus.PENDING -> {
                        messageStatusIcon.setVisible(false)
                        progressBar.setVisible(true)
                        messageStatusView.setVisible(false)
                    }
                    // NOT_SENT shows the same not-delivered caption as NOT_DELIVERY but keeps the
                    // normal bubble background.
                    MessageStatus.NOT_SENT -> {
                        messageStatusIcon.setVisible(false)
                        progressBar.setVisible(false)
                        messageStatusView.setVisible(true)
                        messageStatusView.setText(R.string.message_status_not_delivery)
                    }
                    MessageStatus.NOT_DELIVERY -> {
                        messageStatusIcon.setVisible(false)
                        // For NOT_DELIVERY, the outgoing-colour background set above is replaced
                        // with one the theme builds from the same radius.
                        messageLayout.background = theme.createBackground(radius)
                        progressBar.setVisible(false)
                        messageStatusView.setVisible(true)
                        messageStatusView.setText(R.string.message_status_not_delivery)
                    }
                    MessageStatus.READ -> {
                        messageStatusIcon.setVisible(false)
                        progressBar.setVisible(false)
                        messageStatusView.setVisible(true)
                        messageStatusView.setText(R.string.message_status_read)
                    }
                    MessageStatus.SENT -> {
                        messageStatusIcon.setVisible(true)
                        progressBar.setVisible(false)
                        messageStatusView.setVisible(true)
                        messageStatusView.setText(R.string.message_status_sent)
                    }
                    else -> {
                    }
                }
            }

        } else {
            // Rows before the last never show the status icon, whatever their status.
            messageStatusIcon.setVisible(false)
            status?.also {
                if (it == MessageStatus.PENDING) {
                    progressBar.setVisible(true)
                    messageStatusView.setVisible(false)
                    // also is inline, so this return leaves trySetStatus itself and skips the two
                    // hide calls at the end of the method.
                    return
                }
                if (it == MessageStatus.NOT_DELIVERY) {
                    messageLayout.background = theme.createBackground(radius)
                    progressBar.setVisible(false)
                    messageStatusView.setVisible(true)
                    messageStatusView.setText(R.string.message_status_not_delivery)
                    return
                }
            }
            // Reached for a null status and for every status other than PENDING and NOT_DELIVERY,
            // so these rows show neither the spinner nor the caption.
            progressBar.setVisible(false)
            messageStatusView.setVisible(false)
        }
    }
}
