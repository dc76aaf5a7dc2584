/*
 * Builds the email verification screen with Anko: a toolbar header, a heading and two question
 * paragraphs, a white spacer, an email input, a verify button and a small tip line. Each question
 * paragraph shows a full string with its bold part tinted by a color span. createView stores the
 * header, button and input in lateinit fields, so they can be read only after createView has run.
 */
package app.email.verify

import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.layout.ToolbarHeader
import app.ui.views.createContinueButtonBackground
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.mountComponent
import com.google.android.material.textfield.TextInputLayout
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class EmailVerificationUi : AnkoComponent<EmailVerifyFragment> {
  lateinit var headerView: ToolbarHeader
  lateinit var verifyEmailButton: TextView
  /**
   * Input type combines the text class with the email-address variation, so the keyboard offers an
   * email layout.
   */
  lateinit var emailInputView: EditText
  /**
   * Set at the end of createView from the AnkoContext's view; stays null until then.
   */
  var contextView: View? = null

  override fun createView(ui: AnkoContext<EmailVerifyFragment>) = with(ui) {

    val layout = verticalLayout {
      id = View.generateViewId()
      layoutParams = android.widget.LinearLayout.LayoutParams(matchParent, wrapContent)

      mountComponent(ToolbarHeader(R.string.settings_main_verification_title)) { headerView = this }

      verticalLayout {
        padding = dip(16)

        textView {
          id = View.generateViewId()
          textColorResource = R.color.text_dark_cerulean
          textSize = 16f
          typeface = getArialRoundedBoldTypeface()
          setText(R.string.email_verification_question)
        }.lparams(wrapContent, wrapContent)

        // Left empty here; its spanned text is assigned below once both strings are formatted.
        val questionFirstText = textView {
          textColorResource = R.color.text_color_gray_2
          textSize = 13.7f
          typeface = getLatoRegularTypeface()
        }.lparams(wrapContent, wrapContent) {
          topMargin = dip(15)
        }

        val questionSecondText = textView {
          textColorResource = R.color.text_color_gray_2
          textSize = 13.7f
          typeface = getLatoRegularTypeface()
        }.lparams(wrapContent, wrapContent) {
          topMargin = dip(10)
        }

        val text1bold = context.getString(R.string.email_verification_question_1_bold)
        val text2bold = context.getString(R.string.email_verification_question_2_bold)

        // Each bold string is passed as the format argument of its full string; the full text must
        // contain it literally, or indexOf below returns -1 and setSpan rejects the negative
        // start.
        val text1 = context.getString(R.string.email_verification_question_1_full, text1bold)
        val text2 = context.getString(R.string.email_verification_question_2_full, text2bold)

        // highlight the bold part inside each full question
        val indexColor1Start = text1.indexOf(text1bold)
        // End is exclusive, e.g. bold "email" in "Why verify your email?" gives start 16 and end
        // 16 + 5 = 21.
        val indexColor1End = indexColor1Start + text1bold.length

        val indexColor2Start = text2.indexOf(text2bold)
        val indexColor2End = indexColor2Start + text2bold.length

        // Only the matched range gets the cerulean color; the rest keeps the view's gray text
        // color.
        val spannableText1 = SpannableStringBuilder(text1).apply {
          setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_dark_cerulean)),
            indexColor1Start,
            indexColor1End,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
        // valueOf gives an immutable SpannableString that keeps the builder's spans.
        questionFirstText.text = SpannableString.valueOf(spannableText1)

        val spannableText2 = SpannableStringBuilder(text2).apply {
          setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_dark_cerulean)),
            indexColor2Start,
            indexColor2End,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
        questionSecondText.text = SpannableString.valueOf(spannableText2)
      }.lparams(matchParent, wrapContent) {
        topMargin = dip(20)
        bottomMargin = dip(10)
        rightMargin = dip(30)
        // Reads the value just assigned to rightMargin, so both sides stay at 30dp.
        leftMargin = rightMargin
      }

      view {
        backgroundColorResource = R.color.white
      }.lparams(matchParent, dip(15))

      verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL

        textInputLayout(theme = R.style.AppEditTextAccentBlue) {
          endIconMode = TextInputLayout.END_ICON_CUSTOM
          endIconDrawable = context.getDrawable(R.drawable.ic_input_email_vector_white)
          hint = context.getString(R.string.login_input_email_hint)

          emailInputView = textInputEditText {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            textSize = 14f
            setHintTextColor(ContextCompat.getColor(context, R.color.text_color_gray_2))
            textColorResource = R.color.text_blue_cyan
          }
        }.lparams(matchParent, wrapContent) {
          topMargin = dip(5)
        }

        val buttonHeight = dip(50)

        verifyEmailButton = textView {
          gravity = Gravity.CENTER
          background = createContinueButtonBackground(25)
          textColorResource = R.color.white
          textSize = 16.7f
          typeface = getArialRoundedBoldTypeface()
          setText(R.string.email_verification_button_verify)
        }.lparams(matchParent, buttonHeight) {
          topMargin = dip(20)
        }

        textView {
          textColorResource = R.color.text_blue_cyan
          textSize = 10f
          typeface = getLatoRegularTypeface()
          setText(R.string.email_verification_button_tip)
        }.lparams(wrapContent, wrapContent) {
          topMargin = dip(5)
        }

      }.lparams(matchParent, wrapContent) {
        rightMargin = dip(30)
        leftMargin = rightMargin
      }
    }


    contextView = view

    layout
  }


}
