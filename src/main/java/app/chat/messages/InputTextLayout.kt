/*
 * Builds the chat input bar as a white card holding a constraint layout, with a gift button at the
 * start, a send button at the end and a multi-line edit text between them. A text watcher maps
 * blank text to IDLE and non-blank text to TEXT. On each change of state, applyState swaps the two
 * buttons with zoom animations. setMyRole and the button getters touch lateinit views, so they
 * need createView to have run first. The QUEEN role hides the gift button and keeps the animations
 * from bringing it back.
 */
package app.chat.messages

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat
import app.profile.model.UserRole
import app.ui.views.getLatoRegularTypeface
import app.ui.views.logDebug
import app.ui.views.setVisible
import kotlinx.coroutines.Job
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.wrapContent

class InputTextLayout : AnkoComponent<ViewGroup> {
    /**
     * Starts at IDLE to match the initial visibility, where the gift button is shown and the send
     * button is hidden. The first non-blank text is therefore a real transition.
     */
    private var state = InputState.IDLE

    private enum class InputState {
        IDLE,
        TEXT
    }

    fun getEditText() = editText


    /**
     * Assigned in createView; reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var editText: EditText
    /**
     * Filled from the string resource while the edit text is being built.
     */
    lateinit var inputMessageHint: String
    private lateinit var sendButton: ImageView
    private lateinit var giftButton: ImageView
    var job: Job? = null

    private var myRole: UserRole = UserRole.USER
    /**
     * Needs createView to have run, because it writes to the lateinit giftButton.
     */
    fun setMyRole(myRole: UserRole) {
        this.logDebug("InputTextLayout", "setMyRole myRole: " + myRole)
        this.myRole = myRole
        giftButton.setVisible(myRole != UserRole.QUEEN)
    }


    override fun createView(ui: AnkoContext<ViewGroup>) = with(ui) {
        cardView {
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            constraintLayout {
                id = View.generateViewId()

                // 37dp is shared by both buttons and is also used in the edit text's start margin.
                val buttonSize = dip(37)
                giftButton = imageView {
                    id = View.generateViewId()
                    setImageResource(R.drawable.input_emoji_icon)
                    setVisible(true)
                    padding = dip(5)
                }.lparams(width = buttonSize, height = buttonSize) {
                    // With 7dp top and bottom margins, this row is 7 + 37 + 7 = 51dp tall, above
                    // the 47dp minimum height.
                    leftToLeft = PARENT_ID
                    bottomToBottom = PARENT_ID
                    marginStart = dip(10)
                    topMargin = dip(7)
                    bottomMargin = dip(7)
                }

                sendButton = imageView {
                    id = View.generateViewId()
                    // Hidden at first to match the IDLE starting state.
                    setVisible(false)
                    setImageResource(R.drawable.input_send_icon)
                }.lparams(width = buttonSize, height = buttonSize) {
                    endToEnd = PARENT_ID
                    bottomToBottom = PARENT_ID
                    bottomMargin = dip(7)
                    marginEnd = dip(10)
                }

                editText = themedEditText(R.style.AppEditText) {
                    id = View.generateViewId()
                    inputMessageHint = context.getString(R.string.messages_input_message_hint)
                    textSize = 16f
                    setTypeface(getLatoRegularTypeface(this))
                    background = null
                    // The field grows to at most five lines; both buttons are bottom-constrained,
                    // so they stay aligned with the last line.
                    maxLines = 5
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                            // Whitespace-only text also counts as IDLE, so typing only spaces
                            // never shows the send button.
                            if (text.isNullOrBlank()) {
                                applyState(InputState.IDLE)
                            } else {
                                applyState(InputState.TEXT)
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })
                }.lparams(width = 0, height = wrapContent) {
                    // Width 0 stretches the field between its constraints. The start is tied to
                    // the parent with a 10 + 37 = 47dp margin rather than to the gift button, so
                    // the text position does not depend on that button's visibility.
                    rightToLeft = sendButton.id
                    leftToLeft = PARENT_ID
                    bottomToBottom = PARENT_ID
                    marginStart = dip(10) + buttonSize
                    marginEnd = dip(10)
                }

                // Keeps the bar at least 47dp tall when the text is short.
                minimumHeight = dip(47)
            }.lparams(
                width = matchParent,
                height = matchParent
            )
            // These parameters apply to the card itself within its parent, not to the inner
            // constraint layout.
            lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.END
            }
        }
        view
    }

    // Shows the send button while there is text, otherwise the gift button (hidden for queens).
    private fun applyState(newState: InputState) {
        // Skips repeated states, so typing each further character does not restart the animations.
        if (newState != state) {
            state = newState
            when (newState) {
                InputState.IDLE -> {
                    // The send button is hidden only when its 200ms zoom-out ends, while the gift
                    // button becomes visible as soon as its 100ms zoom-in starts.
                    YoYo.with(Techniques.ZoomOut)
                        .duration(200)
                        .onEnd { sendButton.setVisible(false) }
                        .playOn(sendButton)
                    // Queens never get the gift button back.
                    if (myRole != UserRole.QUEEN) {
                        YoYo.with(Techniques.ZoomIn)
                            .duration(100)
                            .onStart { giftButton.setVisible(true) }
                            .playOn(giftButton)
                    }
                }
                InputState.TEXT -> {
                    // The send button is made visible at the start of its zoom-in, so the
                    // animation plays on a shown view.
                    YoYo.with(Techniques.ZoomIn)
                        .duration(200)
                        .onStart { sendButton.setVisible(true) }
                        .playOn(sendButton)
                    if (myRole != UserRole.QUEEN) {
                        // The gift button is hidden after a 200ms zoom-out, running alongside the
                        // send button's zoom-in.
                        YoYo.with(Techniques.ZoomOut)
                            .onEnd { giftButton.setVisible(false) }
                            .duration(200)
                            .playOn(giftButton)
                    }
                }
            }
        }
    }

    fun getGiftButton() = giftButton

    fun getSendButton() = sendButton

}
