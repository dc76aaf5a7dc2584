/*
 * Builds the signup screen with Anko as a ConstraintLayout. It holds a translucent status bar
 * strip, a title, email and password fields in a vertical chain, and a bottom row with a back
 * button and a continue button. A progress bar is laid over that row. The views are exposed
 * through lateinit fields that are filled while createView runs, so reading them before createView
 * throws UninitializedPropertyAccessException.
 */
package app.ui.signup

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE
import com.videochat.olivelite.R
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.createContinueButtonBackground
import app.ui.views.createBackCircleButton
import app.ui.dimens.dp
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SignupUi : AnkoComponent<SignupFragment> {
    lateinit var logo: ImageView
    lateinit var continueView: TextView
    lateinit var continueProgress: ProgressBar
    lateinit var emailInputView: EditText
    lateinit var passInputView: EditText
    lateinit var buttonLayout: ViewGroup
    lateinit var statusBarBg: View

    override fun createView(ui: AnkoContext<SignupFragment>): ConstraintLayout = with(ui) {
        constraintLayout {
            id = View.generateViewId()

            backgroundColorResource = R.color.pale_gray

            // IDs are generated before any view is built so constraints can reference views
            // declared later, such as the email field's bottomToTop = inputPasswordId.
            val inputEmailId = View.generateViewId()
            val inputPasswordId = View.generateViewId()
            val registerId = View.generateViewId()
            val titleId = View.generateViewId()
            val dividerId = View.generateViewId()

            statusBarBg = view {
                // The strip takes dividerId, and the title anchors below it with topToBottom =
                // dividerId, 13dp under the 24dp strip.
                id = dividerId

                backgroundColorResource = R.color.black_transparency_20
            }.lparams(width = matchParent, height = dip(24)) {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            textView {
                id = titleId

                textSize = 20f
                typeface = getArialRoundedBoldTypeface(this)

                textColorResource = R.color.text_blue_cyan

                textResource = R.string.signup_title
            }.lparams {
                topMargin = dp(13)
                topToBottom = dividerId
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            textInputLayout(R.style.AppEditTextAccentBlue) {
                id = inputEmailId

                hint = context.getString(R.string.login_input_email_hint)

                textInputEditText {
                    id = View.generateViewId()

                    // OR-ing the class and variation flags asks for an email keyboard; the
                    // password field below uses the password variation instead, which masks input.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }.also { emailInputView = it }
            }.lparams {
                width = matchParent
                height = wrapContent

                leftMargin = dip(50)
                rightMargin = dip(50)

                topToBottom = titleId
                bottomToTop = inputPasswordId
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID

                // The chain style is read from the chain head, the email field, so email and
                // password are packed together between the title and the button row.
                verticalChainStyle = CHAIN_PACKED
            }

            textInputLayout(R.style.AppEditTextAccentBlue) {
                id = inputPasswordId

                hint = context.getString(R.string.login_input_password_hint)
                endIconMode = END_ICON_PASSWORD_TOGGLE

                textInputEditText {
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }.also { passInputView = it }
            }.lparams {
                width = matchParent
                height = wrapContent

                leftMargin = dip(50)
                rightMargin = dip(50)

                topToBottom = inputEmailId
                bottomToTop = registerId
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }.apply {
                endIconMode = END_ICON_PASSWORD_TOGGLE
            }

            buttonLayout = linearLayout {
                id = registerId

                gravity = Gravity.CENTER_VERTICAL

                logo = createBackCircleButton().lparams(
                    width = dip(30),
                    height = dip(30)
                )

                // The pixel value of 44dp is shared by the button height and the background call,
                // which receives half of it.
                val buttonHeight = dip(44)

                continueView = textView {
                    id = View.generateViewId()

                    gravity = Gravity.CENTER
                    background = createContinueButtonBackground(this, buttonHeight / 2)

                    // Starts disabled; nothing in this class enables it, so it stays inactive
                    // until isEnabled is switched on elsewhere.
                    isEnabled = false

                    typeface = getArialRoundedBoldTypeface(this)
                    textColorResource = R.color.white
                    textSize = 16.7f
                    textResource = R.string.button_continue
                }.lparams(
                    width = matchParent,
                    height = buttonHeight
                ) {
                    // Inside the horizontal row, matchParent width lets the button fill the space
                    // left after the 30dp back button and this 20dp gap.
                    leftMargin = dip(20)
                }
            }.lparams {
                width = matchParent
                height = wrapContent

                leftMargin = dip(30)
                rightMargin = dip(30)

                // Only the bottom edge is pinned vertically, so the row sits at the bottom of the
                // screen with 30dp side margins.
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // Shown over the continue button while the signup request runs.
            continueProgress = progressBar { visibility = View.GONE }.lparams(dip(24), dip(24)) {
                // Pinning all four sides to the row centers the 24dp spinner on the whole row, not
                // on the continue text alone.
                topToTop = registerId
                bottomToBottom = registerId
                leftToLeft = registerId
                rightToRight = registerId
            }
        }
    }
}
