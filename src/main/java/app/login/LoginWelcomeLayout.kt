/*
 * Builds the login welcome screen in code with Anko: a black RelativeLayout holding a logo with a
 * fade strip at the top, an "already have account" label at the top end, and a bottom column with
 * a title, four sign-in buttons and a small terms text. createView fills every lateinit field as
 * it builds the tree, so the fields can only be read after createView has run. Reading one earlier
 * throws UninitializedPropertyAccessException. The fields are how a holder of this component
 * reaches the created views.
 */
package app.login

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ui.dimens.screenWidthPercent as percentOfWidth
import app.ui.views.createBackgroundSelector
import app.ui.views.getLatoBoldTypeface
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class LoginWelcomeLayout : AnkoComponent<Context> {
    /**
     * Assigned in the trailing also block once the whole tree is built, so it always refers to the
     * outer RelativeLayout that createView returns.
     */
    lateinit var rootView: View

    /**
     * Each button field takes the TextView returned by its textView builder; calling createView
     * again replaces all of them with new views.
     */
    lateinit var btnLoginEmail: TextView
    lateinit var btnLoginFacebook: TextView
    lateinit var btnLoginSnapChat: TextView
    lateinit var btnLoginGoogle: TextView
    lateinit var tvPrivacyAndTerms: TextView
    lateinit var haveAccount: TextView

    /**
     * with(ui) makes the Anko builders add the RelativeLayout to ui, and the expression's value,
     * the RelativeLayout, is the return value.
     */
    override fun createView(ui: AnkoContext<Context>) = with(ui) {
        relativeLayout {
            backgroundColorResource = R.color.black
            // generateViewId returns ids that never collide with each other or with resource ids;
            // no RelativeLayout rule here refers to them.
            id = View.generateViewId()
            // A FrameLayout stacks its children, so the gradient view is drawn over the lower part
            // of the logo image.
            frameLayout {
                id = View.generateViewId()
                imageView {
                    id = View.generateViewId()
                    // With width matchParent and height wrapContent, adjustViewBounds lets the
                    // image height follow the drawable's aspect ratio.
                    adjustViewBounds = true
                    imageResource = R.drawable.login_welcome_logo
                }.lparams(width = matchParent, height = wrapContent)
                // dip converts dp to pixels for the screen density: 180 dp is 540 px at density
                // 3.0.
                val gradientHeight = context.dip(180)

                view {
                    id = View.generateViewId()
                    background = GradientDrawable()
                        .apply {
                            shape = GradientDrawable.RECTANGLE
                            // BOTTOM_TOP puts the first color at the bottom. The four evenly
                            // spaced stops make the lowest third solid black, then fade to clear
                            // at the top, blending the logo into the black background.
                            orientation = GradientDrawable.Orientation.BOTTOM_TOP
                            colors = intArrayOf(Color.parseColor("#FF000000"),
                                    Color.parseColor("#FF000000"),
                                    Color.parseColor("#55000000"),
                                    Color.parseColor("#00000000"))
                        }
                }.lparams(width = matchParent, height = gradientHeight) {
                    // Pins the fade strip to the bottom edge of the frame, which is the bottom of
                    // the logo.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = wrapContent)

            // Added after the frame, so it is drawn above the logo image.
            haveAccount = textView {
                id = View.generateViewId()
                val padding: Int = context.dip(24)
                setPadding(padding, padding, padding, padding)
                setText(R.string.login_already_have_account)
                textColor = Color.WHITE
                textSize = 14.0f
                typeface = getLatoBoldTypeface()
                // Shadow radius 2 px with a 3 px right and down offset keeps the white text
                // legible over the image.
                setShadowLayer(2F, 3F, 3F, Color.BLACK)
            }.lparams(width = wrapContent, height = wrapContent) {
                alignParentEnd()
                topMargin = context.dip(20)
            }

            // This bottom linear layout containing the sign in buttons
            verticalLayout {
                id = View.generateViewId()
                // CENTER_HORIZONTAL centers every child of the column, and BOTTOM pushes them to
                // the lower edge.
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                background = GradientDrawable()
                        .apply {
                            shape = GradientDrawable.RECTANGLE
                            // TOP_BOTTOM makes the upper half transparent and the lower half
                            // black. The six-digit "#000000" parses as opaque, so the logo shows
                            // through only above the buttons.
                            orientation = GradientDrawable.Orientation.TOP_BOTTOM
                            colors = intArrayOf(
                                    Color.parseColor("#00000000"),
                                    Color.parseColor("#00000000"),
                                    Color.parseColor("#000000"),
                                    Color.parseColor("#000000"))
                        }

                textView {
                    textColorResource = R.color.white
                    textSize = 26.7f
                    typeface = getLatoBoldTypeface()
                    setText(R.string.start_welcome)
                }.lparams(width = wrapContent, height = wrapContent) {
                    bottomMargin = context.dip(24)
                }

                // Height is 13.8% of the width. If the helper returns 936.0, width is 936 px and
                // height is (936 * 0.138).toInt() = 129 px.
                val buttonWidth = percentOfWidth(86.7).toInt()
                val buttonHeight = (buttonWidth * 0.138).toInt()

                // All four buttons follow the same pattern and differ only in label, text color,
                // selector colors and icon, so a style change has to be made in each one.
                btnLoginFacebook = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    setText(R.string.login_btn_fb)
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = context.dip(20)
                    // The selector is given a pressed color and a default color plus a 10 dp
                    // corner radius, so the button changes color while touched.
                    background = createBackgroundSelector(resColorPress = R.color.button_fb_blue_pressed,
                            resColorDefault = R.color.button_fb_blue_default,
                            cornerRadius = context.dip(10))
                    // The relative variant places the icon at the start side, which is mirrored
                    // for right-to-left layouts. Intrinsic bounds size the icon by the drawable
                    // itself.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_facebook_icon, 0, 0, 0)
                    compoundDrawablePadding = context.dip(12)
                }.lparams(width = buttonWidth, height = buttonHeight) {
                    bottomMargin = context.dip(10)
                }

                btnLoginGoogle = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    setText(R.string.login_btn_google)
                    textSize = 16f
                    textColorResource = R.color.black
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = context.dip(20)
                    background = createBackgroundSelector(resColorPress = R.color.white_transparent_80,
                            resColorDefault = R.color.white,
                            cornerRadius = context.dip(10))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_google_icon, 0, 0, 0)
                    compoundDrawablePadding = context.dip(12)
                }.lparams(width = buttonWidth, height = buttonHeight) {
                    bottomMargin = context.dip(10)
                }

                btnLoginSnapChat = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    setText(R.string.login_btn_snap)
                    textSize = 16f
                    textColorResource = R.color.black
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = context.dip(20)
                    background = createBackgroundSelector(resColorPress = R.color.button_snap_blue_pressed,
                            resColorDefault = R.color.button_snap_blue_default,
                            cornerRadius = context.dip(10))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_snap_icon, 0, 0, 0)
                    compoundDrawablePadding = context.dip(12)
                }.lparams(width = buttonWidth, height = buttonHeight) {
                    bottomMargin = context.dip(10)
                }

                btnLoginEmail = textView {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER_VERTICAL
                    setText(R.string.login_btn_email)
                    textSize = 16f
                    textColorResource = R.color.white
                    typeface = getLatoBoldTypeface()
                    horizontalPadding = context.dip(20)
                    background = createBackgroundSelector(resColorPress = R.color.button_bright_sky_blue_pressed,
                            resColorDefault = R.color.button_bright_sky_blue_default,
                            cornerRadius = context.dip(10))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.login_email_icon, 0, 0, 0)
                    compoundDrawablePadding = context.dip(12)
                }.lparams(width = buttonWidth, height = buttonHeight) {
                    bottomMargin = context.dip(10)
                }

                // No text is set here, so the view stays empty until its text is assigned.
                tvPrivacyAndTerms = textView {
                    id = View.generateViewId()
                    setTextColor(Color.WHITE)
                    textSize = 10f
                    // The first argument is extra spacing in pixels and the second a multiplier,
                    // so each line is 1.4 times its height plus 1.4 px.
                    setLineSpacing(1.4f, 1.4f)
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = wrapContent, height = wrapContent) {
                    bottomMargin = context.dip(13)
                    topMargin = context.dip(10)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // Only the column is anchored to the parent bottom and nothing ties it to the logo
                // frame, so on short screens the two overlap. The transparent top of the gradient
                // keeps the logo visible there.
                alignParentBottom()
            }
        }.also { rootView = it }
    }
}
