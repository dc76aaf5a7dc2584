/*
 * Builds the forgot-password layout in code with Anko. A vertical column holds a top strip, a
 * title, a description and an email input, and a row with back and continue buttons is pinned to
 * the bottom of the enclosing FrameLayout. createView assigns the lateinit view fields that the
 * fragment wires up, so it must run before those fields or showButtons are used. Otherwise they
 * throw UninitializedPropertyAccessException.
 */
package app.screens.start.recovery.forgotpassword

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ui.views.createBackCircleButton
import app.ui.views.createContinueButtonBackground
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ForgotPasswordUi : AnkoComponent<ForgotPasswordFragment> {
  lateinit var emailInputView: EditText
  lateinit var backView: ImageView
  lateinit var continueView: TextView
  /**
   * Private, so the fragment moves this row only through showButtons.
   */
  private lateinit var bottomButtonsLayout: View

  override fun createView(ui: AnkoContext<ForgotPasswordFragment>): FrameLayout {
    val UI = ui.frameLayout {
      verticalLayout {
        backgroundColorResource = R.color.pale_gray
        gravity = Gravity.CENTER_HORIZONTAL

        // A full-width strip 24dp tall that sits above the title.
        view {
          backgroundColorResource = R.color.black_transparency_20
        }.lparams(matchParent, dip(24))

        textView {
          textResource = R.string.onboarding_forgot_password_title
          textSize = 24.7f
          textColorResource = R.color.text_blue_cyan
          typeface = getArialRoundedBoldTypeface()
        }.lparams(wrapContent, wrapContent) {
          topMargin = dip(6)
        }

        textView {
          textResource = R.string.onboarding_forgot_password_desc
          textSize = 13.3f
          gravity = Gravity.CENTER
          textColorResource = R.color.text_blue_cyan_opacity_50
          typeface = getLatoBoldTypeface()
        }.lparams(wrapContent, wrapContent) {
          topMargin = dip(10)
        }

        textInputLayout(R.style.AppEditTextAccentBlue) {
          hint = context.getString(R.string.login_input_email_hint)

          emailInputView = textInputEditText {
            // Combines the text class with the email-address variation so the keyboard offers an
            // email layout; the text itself is not validated here.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
          }
        }.lparams(matchParent, wrapContent) {
          leftMargin = dip(50)
          rightMargin = dip(50)
          topMargin = dip(4)
        }
      }

      // Placed with Gravity.BOTTOM inside the FrameLayout, so the bottom padding set by
      // showButtons raises the buttons while the row stays anchored to the bottom edge.
      bottomButtonsLayout = linearLayout {
        gravity = Gravity.CENTER_VERTICAL

        backView = createBackCircleButton()
          .lparams(dip(30), dip(30))

        val buttonHeight = dip(44)
        // The background receives half of buttonHeight, which is 22dp for this 44dp button.
        continueView = textView {
          background = createContinueButtonBackground(buttonHeight / 2)
          gravity = Gravity.CENTER
          // Starts disabled until the fragment's validState or loading observer sets it.
          isEnabled = false
          textResource = R.string.button_continue
          textColorResource = R.color.white
          textSize = 16.7f
          typeface = getArialRoundedBoldTypeface()
        }.lparams(matchParent, buttonHeight) {
          // With matchParent width, the button fills what is left of the row after the 30dp back
          // button and this 20dp margin.
          leftMargin = dip(20)
        }
      }.lparams(matchParent, wrapContent, Gravity.BOTTOM) {
        leftMargin = dip(30)
        rightMargin = dip(30)
        bottomMargin = dip(20)
      }
    }
    return UI
  }

  // Lifts the bottom buttons by the given offset, 0 puts them back
  fun showButtons(offset: Int) {
    // The row's height is wrapContent, so it grows by the offset. For example, an offset of 300px
    // adds 300px below the buttons and raises them by that amount.
    bottomButtonsLayout.bottomPadding = offset
  }
}
