/*
 * Builds the matched-chat message bar: a rounded card with a length-limited text field, a live
 * character counter and a send icon, stacked above a spacer frame whose height follows the
 * keyboard. Each edit refreshes the counter and enables the send icon only while the field holds
 * text. Tapping the icon or the keyboard's send action copies the text, clears the field and hands
 * the copy to onSendListener. setState and setKeyboardHeight resize the spacer: Loaded keeps it
 * collapsed, Empty adds the last reported keyboard height. Most public methods touch views that
 * createView assigns, so createView must run first.
 */
package app.chat.matched.ui

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.linearLayout as horizontalLayout
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.hideKeyboard
import app.ui.views.logDebug
import app.ui.views.setLineSpacingSp
import app.ui.views.setVisible
import app.ui.views.showKeyboard
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.themedEditText
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource

/**
 * Caps the field through lengthFilters and is the denominator of the counter, so 12 typed
 * characters read "12/70".
 */
private const val MESSAGE_MAX_LENGTH = 70

class MatchedChatInputView : AnkoComponent<Context> {

  private lateinit var messageInput: EditText
  private lateinit var limitText: TextView
  private lateinit var bottomContainer: FrameLayout
  private lateinit var inputContainerView: View
  private lateinit var sendButton: ImageView
  lateinit var root: View
  /**
   * Last height passed to setKeyboardHeight, in pixels; it stays 0 until then, so an early expand
   * gives only the collapsed height.
   */
  private var keyboardHeight: Int = 0
  /**
   * Set in createView to 12dp in pixels, which is 36 on a 3x screen.
   */
  private var collapsedHeight = 0
  /**
   * Starts as Loaded, matching the collapsed spacer that createView builds.
   */
  private var state: ChatState = ChatState.Loaded
  val chatState: ChatState get() = state

  private lateinit var hint: String

  /**
   * Both callbacks default to do-nothing objects, so they can be invoked without null checks.
   */
  var onSendListener: (String) -> Unit = IgnoreTextCallback

  var onFocusLostListener: () -> Unit = DefaultAction

  private object IgnoreTextCallback : (String) -> Unit {
    override fun invoke(text: String) {
    }
  }

  private object DefaultAction : () -> Unit {
    override fun invoke() {
    }
  }

  fun clearInput() {
    messageInput.text.clear()
  }

  fun expandBottomContainer() {
    logDebug(this, "MatchedChatInputView", "expandBottomContainer")
    // The spacer becomes keyboard height plus the collapsed height, so an 800px keyboard on a 3x
    // screen gives 836px.
    bottomContainer.layoutParams = bottomContainer.layoutParams.apply {
      height = keyboardHeight + collapsedHeight
    }
    bottomContainer.requestLayout()
  }

  override fun createView(ui: AnkoContext<Context>): View {
    val bottomContainerId = View.generateViewId()
    // an id is generated here without being assigned to any view
    View.generateViewId()
    val sendButtonId = View.generateViewId()
    val editTextId = View.generateViewId()
    val margin = ui.ctx.dip(5)
    // Must be set before the spacer's lparams reads it at the end of this method.
    collapsedHeight = ui.ctx.dip(12)

    return with(ui) {
      verticalLayout {
        gravity = Gravity.BOTTOM

        inputContainerView = cardView {
          id = View.generateViewId()
          setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
          val radius = context.dip(12)
          setRadius(radius.toFloat())

          horizontalLayout {
            id = View.generateViewId()
            leftPadding = radius
            rightPadding = radius
            themedEditText(R.style.AppEditText) {
              id = editTextId
              val hintText = context.getString(R.string.messages_input_message_hint)
              // The qualified this stores the text in the component's own field; the next line
              // sets the EditText's hint property.
              this@MatchedChatInputView.hint = hintText
              hint = hintText
              textSize = 13.3f
              typeface = getLatoRegularTypeface()
              background = null
              textColorResource = R.color.text_blue_cyan

              // lengthFilters is declared lower in the class, but property initializers run at
              // construction, before createView, so it is already set.
              filters = lengthFilters
              imeOptions = EditorInfo.IME_ACTION_SEND
              inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
              setLineSpacingSp(4.3f)
              addTextChangedListener(textWatcher)
              setOnEditorActionListener(editorActionListener)
            }.lparams(width = matchParent, height = wrapContent) {
              marginEnd = context.dip(6)
              weight = 1f
              topMargin = margin
              bottomMargin = margin
            }.let {
              messageInput = it
            }
            limitText = textView {
              id = View.generateViewId()
              textSize = 9f
              textColorResource = R.color.text_blue_cyan_opacity_40
              typeface = getLatoBoldTypeface()
              // Reads messageInput, which is assigned just above, so the counter has to be built
              // after the field; it starts at "0/70".
              updateLimitText(this)
            }.lparams {
              gravity = Gravity.BOTTOM
              bottomMargin = margin
              marginEnd = context.dip(5)
            }
            sendButton = imageView {
              id = sendButtonId
              // Starts disabled because the field is empty.
              isEnabled = false
              val selector = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_enabled), context.getDrawable(R.drawable.chat_send_enabled))
                // The empty state set matches any state, so it must be added last or the enabled
                // drawable would never be chosen.
                addState(intArrayOf(), context.getDrawable(R.drawable.chat_send_disabled))
              }
              setImageDrawable(selector)
              setOnClickListener {
                sendMessage()
              }
            }.lparams {
              gravity = Gravity.CENTER_VERTICAL
            }
          }
          // layout params of the card itself
          lparams(matchParent, wrapContent) {
            gravity = Gravity.END
          }
        }
        bottomContainer = frameLayout {
          id = bottomContainerId
        }.lparams(width = matchParent, height = collapsedHeight)

      }.apply { root = this }
    }
  }

  private fun updateLimitText(view: TextView) {
    view.text = "${messageInput.length()}/$MESSAGE_MAX_LENGTH"
  }

  private fun sendMessage() {
    // The text is copied before clearing, because clearing fires the watcher, which empties the
    // field and disables the icon.
    val rawMessage = messageInput.text.toString()
    clearInput()
    onSendListener(rawMessage)
  }

  private val textWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      updateLimitText(limitText)
      // Enables sending only while the field holds at least one character.
      sendButton.isEnabled = messageInput.text.toString().isNotEmpty()
    }
  }

  private val editorActionListener = object : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
      // Returning true consumes the send action, so the keyboard does not run its own handling for
      // it.
      return if (actionId == EditorInfo.IME_ACTION_SEND) {
        sendMessage()
        true
      } else {
        false
      }
    }
  }

  fun hideInput() {
    if (::messageInput.isInitialized) {
      messageInput.hideKeyboard()
      // With the listener removed, later focus loss on the hidden field no longer reaches
      // onFocusLostListener.
      messageInput.onFocusChangeListener = null
    }
    inputContainerView.setVisible(false)
  }

  fun setState(value: ChatState) {
    this.state = value
    // Loaded shrinks the spacer back to collapsedHeight; Empty grows it by the stored keyboard
    // height.
    when (value) {
      ChatState.Loaded -> {
        logDebug(this, "MatchedChatInputView", "collapseBottomContainer")
        bottomContainer.layoutParams = bottomContainer.layoutParams.apply {
          height = collapsedHeight
        }
        bottomContainer.requestLayout()
      }
      ChatState.Empty -> {
        expandBottomContainer()
      }
    }
  }

  fun setKeyboardHeight(height: Int) {
    keyboardHeight = height
    // Only the Empty state resizes right away; in Loaded the height is kept for a later expand.
    if (state == ChatState.Empty) {
      expandBottomContainer()
    }
  }

  fun showInput() {
    inputContainerView.setVisible(true)
    if (::messageInput.isInitialized) {
      messageInput.showKeyboard()
      // The focus listener is attached only while the input is shown, and hideInput detaches it.
      messageInput.onFocusChangeListener = focusChangeListener
    }
  }

  private val focusChangeListener = View.OnFocusChangeListener { view, isFocused ->
    when (view?.id) {
      messageInput.id -> {
        if (!isFocused) {
          onFocusLostListener.invoke()
        }
      }
    }
  }

  /**
   * LengthFilter rejects characters past 70, whether typed or pasted.
   */
  private val lengthFilters = arrayOf(InputFilter.LengthFilter(MESSAGE_MAX_LENGTH))
}
