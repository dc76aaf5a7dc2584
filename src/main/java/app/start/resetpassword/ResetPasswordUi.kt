/*
 * Builds the reset password screen in code with Anko. A FrameLayout holds a centred column (a top
 * strip, title, subtitle and two masked password fields) and, overlaid at its bottom, a row with
 * the back and continue buttons. createView stores the views the fragment needs in lateinit
 * fields, so the fragment reads and wires them only after the tree exists.
 * setBottomButtonsVisibility then moves the bottom row by padding.
 */
package app.start.resetpassword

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
import app.ui.views.getLatoMediumTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ResetPasswordUi : AnkoComponent<ResetPasswordFragment> {
    /**
     * These fields are assigned inside createView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backView: ImageView
    lateinit var continueView: TextView
    lateinit var passInputView: EditText
    lateinit var confirmPassInputView: EditText
    lateinit var bottomButtonsLayout: View
    override fun createView(ui: AnkoContext<ResetPasswordFragment>): FrameLayout = with(ui) {
        frameLayout {
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                backgroundColorResource = R.color.pale_gray

                // This is a plain full-width view, 24dp tall, coloured from black_transparency_20,
                // placed above the title.
                view {
                    backgroundColorResource = R.color.black_transparency_20
                }.lparams(matchParent, dip(24))

                textView {
                    // The TextView textSize setter takes scaled pixels, so this size follows the
                    // user's font scale.
                    textSize = 24.7f
                    typeface = getArialRoundedBoldTypeface()
                    textColorResource = R.color.text_blue_cyan
                    textResource = R.string.reset_password_title
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(6)
                }

                textView {
                    textSize = 13.3f
                    typeface = getLatoMediumTypeface()
                    textColorResource = R.color.text_blue_cyan_opacity_50
                    textResource = R.string.reset_password_sub_title
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(6)
                }


                // The hint goes on the TextInputLayout, while passInputView keeps the inner
                // EditText, whose text the fragment reads.
                textInputLayout(R.style.AppEditTextAccentBlue) {
                    hint = context.getString(R.string.reset_password_hint_new)
                    passInputView = textInputEditText {
                        // The password variation masks the typed characters, and it only takes
                        // effect when combined with TYPE_CLASS_TEXT.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                }.lparams(matchParent, wrapContent) {
                    // horizontalMargin sets both the left and right margins to 50dp.
                    horizontalMargin = dip(50)
                    topMargin = dip(4)
                }

                textInputLayout(R.style.AppEditTextAccentBlue) {
                    hint = context.getString(R.string.reset_password_hint_confirm)
                    confirmPassInputView = textInputEditText {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                }.lparams(matchParent, wrapContent) {
                    horizontalMargin = dip(50)
                    topMargin = dip(10)
                }

            }
            // The row is kept in a field so setBottomButtonsVisibility can change its padding
            // later.
            bottomButtonsLayout = linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                backView = createBackCircleButton()
                        .lparams(dip(30), dip(30))

                // The radius is half the button's 44dp height. At a density of 2.0, dip(44) is 88
                // px and the radius is 44 px.
                val cornerRadius = dip(44) / 2
                continueView = textView {
                    gravity = Gravity.CENTER
                    background = createContinueButtonBackground(cornerRadius)
                    // The button starts disabled, and only the fragment's LiveData observers turn
                    // it on.
                    isEnabled = false
                    typeface = getArialRoundedBoldTypeface()
                    textColorResource = R.color.white
                    textSize = 16.7f
                    textResource = R.string.button_continue
                }.lparams(matchParent, dip(44)) {
                    leftMargin = dip(20)
                }

            }.lparams(matchParent, wrapContent, Gravity.BOTTOM) {
                horizontalMargin = dip(30)
                bottomMargin = dip(20)
            }
        }
    }

    /**
     * The height is in pixels and is applied as bottom padding, so the bottom-anchored row grows
     * upward and lifts its buttons. For example, 800 puts them 800 px plus the 20dp margin above
     * the bottom, and 0 restores them.
     */
    fun setBottomButtonsVisibility(height: Int) {
        bottomButtonsLayout.bottomPadding = height
    }
}
