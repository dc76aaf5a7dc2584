/*
 * Builds the login screen's view tree in code with Anko for LoginFragment and keeps references to
 * the views that callers need afterwards. createView layers three children in one FrameLayout. A
 * top column holds the title, the email and password fields, the forgot-password text and a row
 * holding the back and continue buttons, with setVisible(false) applied to that row. A
 * bottom-anchored column holds an "or" divider, three social login buttons and the terms text, and
 * a close button is drawn over both. Every lateinit field is assigned only inside createView, so
 * createView must run before any of them is read.
 */
package app.login.flow

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dimens.screenWidthPercent as percentOfWidth
import app.ui.dimens.screenHeightPercent as scaledHeight
import app.ui.dimens.screenWidthPercent as scaledWidth
import app.ui.views.createBackCircleButton
import app.ui.views.createBackgroundSelector
import app.ui.views.createContinueButtonBackground
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.setVisible
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.TextInputLayout.END_ICON_PASSWORD_TOGGLE
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.themedTextInputLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class LoginScreenUi : AnkoComponent<LoginFragment> {
    /**
     * Set to the outer FrameLayout by the also block at the end of createView, which also returns
     * that same frame.
     */
    lateinit var root: View
    lateinit var logoImage: ImageView
    lateinit var statusBarBg: View
    lateinit var closeButton: ImageView
    lateinit var socialButtonsContainer: View
    lateinit var titleView: TextView
    lateinit var forgotPasswordView: TextView
    lateinit var continueButton: TextView
    lateinit var facebookButton: TextView
    lateinit var googleButton: TextView
    lateinit var snapButton: TextView
    lateinit var termsView: TextView

    /**
     * These point at the inner edit texts, not at their TextInputLayout wrappers, so reading or
     * writing text goes straight to the fields.
     */
    lateinit var emailInputView: EditText
    lateinit var passInputView: EditText

    /**
     * Runs the whole build inside with(ui) so Anko's builders create each view with the fragment's
     * context; in a FrameLayout, later children draw over earlier ones.
     */
    override fun createView(ui: AnkoContext<LoginFragment>): FrameLayout = with(ui) {
        frameLayout {
            backgroundResource = R.color.my_gray_background

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // A fixed 24dp strip with the black_transparency_20 color sits at the very top of
                // the column, above the title.
                statusBarBg = view {
                    backgroundResource = R.color.black_transparency_20
                }.lparams(matchParent, dip(24))

                titleView = textView(R.string.login_title) {
                    textSize = 24.7f
                    typeface = getArialRoundedBoldTypeface()
                    textColorResource = R.color.text_blue_cyan
                }.lparams(wrapContent, wrapContent) {
                    topMargin = scaledHeight(6)
                }

                // The layout is kept in a local so its params can be set in a separate statement,
                // with the same result as chaining lparams the way the password field does.
                val emailInputLayout: TextInputLayout = themedTextInputLayout(
                        R.style.AppEditTextAccentBlue
                ) {
                    hint = context.getString(R.string.login_input_email_hint)

                    emailInputView = textInputEditText {
                        // The email variation of text input lets the keyboard offer email-friendly
                        // keys.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    }
                }
                emailInputLayout.lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(50)
                    topMargin = scaledHeight(4)
                }
                themedTextInputLayout(
                        R.style.AppEditTextAccentBlue
                ) {
                    hint = context.getString(R.string.login_input_password_hint)
                    // The password toggle end icon lets the user reveal the masked text and works
                    // with the password variation set on the inner field below.
                    endIconMode = END_ICON_PASSWORD_TOGGLE

                    passInputView = textInputEditText {
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(50)
                    topMargin = dip(10)
                }.apply { endIconMode = END_ICON_PASSWORD_TOGGLE }

                forgotPasswordView = textView(R.string.login_forgot_password) {
                    rightPadding = dip(5)
                    textSize = 13.3f
                    textColorResource = R.color.text_dark_cerulean
                    typeface = getLatoRegularTypeface()
                }
                forgotPasswordView.lparams(wrapContent, wrapContent)

                // Holds the back circle button and the continue button in one horizontal row;
                // setVisible(false) is applied to the row, so both children share its visibility.
                socialButtonsContainer = linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    setVisible(false)
                    // createBackCircleButton adds a view to this row, and lparams sizes it to a
                    // 30dp square before it is stored in logoImage.
                    logoImage = createBackCircleButton().lparams(dip(30), dip(30))

                    val continueButtonHeight = dip(44)
                    continueButton = textView {
                        gravity = Gravity.CENTER
                        // Half the button height is passed in; with dip(44) at a density of 2.0
                        // that is 88 / 2 = 44 pixels, and it tracks the height if the height
                        // changes.
                        background = createContinueButtonBackground(
                                continueButtonHeight / 2)
                        isEnabled = false
                        typeface = getArialRoundedBoldTypeface()
                        textColorResource = R.color.white
                        textSize = 16.7f
                        setText(R.string.button_continue)
                    }.lparams(width = matchParent, height = continueButtonHeight) {
                        horizontalMargin = dip(20)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    horizontalMargin = dip(30)
                    topMargin = dip(20)
                }
            }

            // This second column is pinned to the bottom of the frame by its layout gravity, so it
            // overlaps the top column only when the screen is too short for both.
            linearLayout {
                // generateViewId gives each of these views a unique runtime id that cannot collide
                // with ids from resources.
                id = View.generateViewId()
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

                // percentOfWidth and scaledWidth are two import aliases of the same
                // screenWidthPercent function; this result sets the width of the divider and of
                // the three buttons.
                val actionButtonsSize = percentOfWidth(86.7)
                // Button height is 13.8% of the button width
                val actionButtonsHeight = (actionButtonsSize * 0.138).toInt()

                // A 1dp line is centered vertically with the "or" label centered on top of it; the
                // label's background matches the screen background, so it hides the middle of the
                // line.
                frameLayout {
                    view {
                        backgroundResource = R.color.border_color_gray_1
                    }.lparams(matchParent, dip(1)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    textView(R.string.or) {
                        gravity = Gravity.CENTER
                        textSize = 13.3f
                        textColorResource = R.color.border_color_gray_1
                        typeface = getLatoRegularTypeface()
                        setAllCaps(true)
                        backgroundResource = R.color.my_gray_background
                    }.lparams(width = scaledWidth(11)) {
                        gravity = Gravity.CENTER
                        bottomMargin = dip(2)
                    }
                }.lparams(width = actionButtonsSize, height = wrapContent) {
                    bottomMargin = dip(15)
                }

                // The three social buttons share one recipe: a start-side icon, 20dp padding, a
                // default/pressed color selector with 10dp corners and the same size; only text,
                // colors and icon differ.
                facebookButton = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL

                    setText(R.string.login_btn_fb)
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = dip(20)
                    // These named arguments and the positional ones on the next two buttons fill
                    // the same parameters in the same order: default color, pressed color, corner
                    // radius.
                    background = createBackgroundSelector(
                            resColorDefault = R.color.button_fb_blue_default,
                            resColorPress = R.color.button_fb_blue_pressed,
                            cornerRadius = dip(10)
                    )

                    // The relative variant puts the icon on the start side, so it moves to the
                    // right in right-to-left layouts; 0 leaves the other three sides without a
                    // drawable.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.icon_facebook,
                            0,
                            0,
                            0)
                    compoundDrawablePadding = dip(12)
                }.lparams(width = actionButtonsSize, height = actionButtonsHeight) {
                    bottomMargin = dip(10)
                }
                googleButton = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL

                    setText(R.string.login_btn_google)
                    textSize = 16f
                    textColorResource = R.color.black
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = dip(20)
                    background = createBackgroundSelector(
                            R.color.white,
                            R.color.white_transparent_80,
                            dip(10)
                    )

                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.icon_google,
                            0,
                            0,
                            0)
                    compoundDrawablePadding = dip(12)
                }.lparams(width = actionButtonsSize, height = actionButtonsHeight) {
                    bottomMargin = dip(10)
                }
                snapButton = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL

                    setText(R.string.login_btn_snap)
                    textSize = 16f
                    textColorResource = R.color.black
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = dip(20)
                    background = createBackgroundSelector(
                            R.color.button_snap_blue_default,
                            R.color.button_snap_blue_pressed,
                            dip(10)
                    )

                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.icon_snap,
                            0,
                            0,
                            0)
                    compoundDrawablePadding = dip(12)
                }.lparams(width = actionButtonsSize, height = actionButtonsHeight) {
                    bottomMargin = dip(10)
                }
                // No text is set on the terms view in this layout; setLineSpacing adds 1.4 pixels
                // and multiplies the line height by 1.4.
                termsView = textView {
                    id = View.generateViewId()
                    textSize = 10f
                    setLineSpacing(1.4f, 1.4f)
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = dip(20)
                    topMargin = dip(10)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.BOTTOM
            }
            // Added last so it draws above both columns; its 40dp top margin puts it 16dp below
            // the 24dp status bar strip.
            closeButton = createBackCircleButton().lparams(dip(30), dip(30)) {
                marginStart = dip(20)
                topMargin = dip(40)
            }
        }.also { root = it }
    }
}
