/*
 * Builds a signup profile screen in code with Anko: a title, a round avatar picker, a name field,
 * two gender cards, a birthday row, hint texts and a back/continue bar, all stacked in one
 * vertical layout. createView stores each view a caller needs into a lateinit field as it creates
 * it. A second set of read-only getters returns those same references under other names. Every
 * field and getter is usable only after createView has run; reading one earlier throws
 * UninitializedPropertyAccessException. Spacing mixes fixed dip sizes with the imported
 * screenHeightPercent helper, used here under the alias scaledSize.
 */
package app.signup.setdata

import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dimens.screenHeightPercent as scaledSize
import app.ui.views.createBackCircleButton
import app.ui.views.createBackgroundRounded
import app.ui.views.createContinueButtonBackground
import app.ui.views.createNameInputFilters
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import com.google.android.material.textfield.TextInputEditText
import com.videochat.olivelite.R
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.cardview.v7.cardView
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout

/**
 * Only an alias, so both names refer to this one class and no separate type exists.
 */
typealias SetSignupDataView = SignupSetDataView

/**
 * The owner type is Any, so any caller can build this component, and createView never reads the
 * owner.
 */
class SignupSetDataView : AnkoComponent<Any> {
    /**
     * Assigned only at the end of createView, after the whole tree has been built.
     */
    lateinit var rootView: View
    lateinit var nameInputView: TextInputEditText
    lateinit var avatarContainer: View
    lateinit var avatarImage: ImageView
    lateinit var manOption: View
    lateinit var womanOption: View
    lateinit var manLabel: TextView
    lateinit var womanLabel: TextView
    lateinit var birthdayField: View
    lateinit var birthdayText: TextView
    lateinit var closeIcon: ImageView
    lateinit var continueButton: TextView
    /**
     * Each getter just reads its lateinit field, so it throws in the same way if called before
     * createView.
     */
    val root get() = rootView
    val nameInput get() = nameInputView
    val avatarLayout get() = avatarContainer
    val avatarView get() = avatarImage
    val genderMaleLayout get() = manOption
    val genderFemaleLayout get() = womanOption
    val genderMaleText get() = manLabel
    val genderFemaleText get() = womanLabel
    val birthdayLayout get() = birthdayField
    /**
     * backView maps to closeIcon, which holds the view returned by createBackCircleButton and not
     * a plain icon.
     */
    val backView get() = closeIcon
    val continueView get() = continueButton

    /**
     * with(ui) makes the AnkoContext the receiver, so verticalLayout is added to it and the
     * lambda's last expression, view, becomes the return value.
     */
    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        verticalLayout {
            id = View.generateViewId()
            // BOTTOM gravity pushes the stacked children to the bottom edge, so any spare height
            // ends up above the title.
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            backgroundColorResource = R.color.my_profile_background
            // Two 140 dip cards inside the 300 dip gender frame leave a 20 dip gap between them
            // (300 - 2 * 140).
            val optionWidth = dip(140)
            // With a radius of half the height, a 44 dip tall card gets a 22 dip radius, which
            // makes fully rounded pill ends.
            val optionHeight = dip(44)
            // Corner radius shared by the option cards and the continue button
            val optionRadius = optionHeight / 2

            textView {
                gravity = Gravity.CENTER
                textSize = 14f
                textColorResource = R.color.text_color_gray_2
                typeface = getLatoBoldTypeface(this)
                setText(R.string.signup_set_data_title)
            }.lparams {
                bottomMargin = scaledSize(3)
            }

            // Width and height are equal, so a corner radius of avatarSize / 2 turns the white
            // rounded background into a circle.
            val avatarSize = scaledSize(17)
            avatarContainer = frameLayout {
                background =
                    createBackgroundRounded(this, R.color.white, avatarSize / 2f)
                // FrameLayout draws its children in the order they are added, so the centered
                // placeholder lies under avatarImage and is hidden once avatarImage shows an
                // opaque picture.
                imageView(R.drawable.ic_signup_avatar_placeholder) {}
                    .lparams {
                        gravity = Gravity.CENTER
                    }
                // The 3 dip margins on every side leave a thin ring of the white circular
                // background around the picture.
                avatarImage = imageView() {}
                    .lparams(width = matchParent, height = matchParent) {
                        leftMargin = dip(3)
                        rightMargin = dip(3)
                        topMargin = dip(3)
                        bottomMargin = dip(3)
                    }
                // Added last, so this 35 dip badge is drawn on top of the avatar at the bottom-end
                // corner.
                imageView {
                    imageResource = R.drawable.ic_signup_avatar_add
                }
                    .lparams(width = dip(35), height = dip(35)) {
                        gravity = Gravity.BOTTOM or Gravity.END
                    }
            }.lparams(width = avatarSize, height = avatarSize) {
                bottomMargin = scaledSize(5)
            }

            textInputLayout(R.style.AppEditTextAccentBlue) {
                hint = context.getString(R.string.signup_set_data_name_hint)
                nameInputView = textInputEditText {
                    // CAP_SENTENCES asks the keyboard to capitalize the first letter of the typed
                    // name.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    // Assigning filters replaces any InputFilters that were on the field before
                    // with the set that createNameInputFilters returns.
                    filters = createNameInputFilters()
                }
            }.lparams(width = dip(300)) {
                bottomMargin = scaledSize(5)
            }

            textView {
                gravity = Gravity.CENTER
                textSize = 14f
                textColorResource = R.color.text_blue_cyan
                typeface = getLatoBoldTypeface(this)
                setText(R.string.signup_set_data_gender_title)
            }.lparams {
                bottomMargin = scaledSize(2)
            }

            // Both cards sit in one FrameLayout. The woman card keeps the default top-start
            // gravity, and the man card sets END, so they sit at opposite edges.
            frameLayout {
                cardView {
                    id = View.generateViewId()
                    radius = optionRadius.toFloat()
                    cardElevation = 1f
                    womanOption = linearLayout {
                        id = View.generateViewId()
                        backgroundColorResource = R.color.white
                        horizontalPadding = dip(15)
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            id = View.generateViewId()
                            setImageResource(R.drawable.ic_woman)
                        }.lparams(width = dip(40), height = dip(40)) {}
                        womanLabel = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            setText(R.string.woman)
                            textSize = 16f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface(this)
                        }.lparams(width = matchParent) {
                            // This end margin is 20 dip, while the man label below uses 10 dip, so
                            // the two labels are centered over slightly different widths.
                            marginEnd = dip(20)
                        }
                    }
                }.lparams(width = optionWidth, height = optionHeight) {
                    bottomMargin = scaledSize(1)
                }
                cardView {
                    id = View.generateViewId()
                    radius = optionRadius.toFloat()
                    cardElevation = 1f
                    manOption = linearLayout {
                        id = View.generateViewId()
                        backgroundColorResource = R.color.white
                        horizontalPadding = dip(15)
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            id = View.generateViewId()
                            setImageResource(R.drawable.ic_man)
                        }.lparams(width = dip(40), height = dip(40)) {}
                        manLabel = textView {
                            id = View.generateViewId()
                            gravity = Gravity.CENTER
                            setText(R.string.man)
                            textSize = 16f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface(this)
                        }.lparams(width = matchParent) {
                            marginEnd = dip(10)
                        }
                    }
                }.lparams(width = optionWidth, height = optionHeight) {
                    // END gravity puts this card against the right edge of the 300 dip frame,
                    // opposite the woman card.
                    gravity = Gravity.END
                    bottomMargin = scaledSize(1)
                }
            }.lparams(width = dip(300), height = wrapContent)

            textView {
                gravity = Gravity.CENTER
                textSize = 12f
                textColorResource = R.color.text_color_gray_2
                typeface = getLatoRegularTypeface(this)
                setText(R.string.signup_set_data_gender_tip)
            }.lparams {
                bottomMargin = scaledSize(5)
            }

            cardView {
                id = View.generateViewId()
                radius = optionRadius.toFloat()
                cardElevation = 1f
                // birthdayField refers to the inner white FrameLayout and not the CardView around
                // it. birthdayText is kept apart from it and has no alias getter.
                birthdayField = frameLayout {
                    id = View.generateViewId()
                    backgroundColorResource = R.color.white
                    horizontalPadding = dip(15)
                    // This icon sets no layout gravity, so it stays at the top-start of the frame,
                    // inside the 15 dip horizontal padding.
                    imageView {
                        id = View.generateViewId()
                        setImageResource(R.drawable.ic_signup_camera)
                    }.lparams(width = dip(35), height = dip(35)) {
                        bottomMargin = dip(5)
                    }
                    // Kept in a field so its hint text can be replaced later. It is centered in
                    // the frame by layout gravity.
                    birthdayText = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        textSize = 16f
                        setText(R.string.signup_set_data_birthday_hint)
                        textColorResource = R.color.text_dark_cerulean
                        typeface = getArialRoundedBoldTypeface(this)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }
                    imageView {
                        imageResource = R.drawable.ic_arrow_gender
                    }.lparams(width = dip(15), height = wrapContent) {
                        // The arrow sits 30 dip from the card's end edge in total: its 15 dip
                        // margin plus the frame's 15 dip padding.
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(15)
                    }
                }
            }.lparams(width = dip(300), height = optionHeight) {
                bottomMargin = scaledSize(1)
            }

            textView {
                textSize = 12f
                textColorResource = R.color.text_color_gray_2
                typeface = getLatoRegularTypeface(this)
                setText(R.string.signup_set_data_birthday_tip)
            }.lparams {
                bottomMargin = scaledSize(6.5)
            }

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The view returned by createBackCircleButton is given a fixed 30 by 30 dip size
                // in this row.
                closeIcon = createBackCircleButton()
                    .lparams(width = dip(30), height = dip(30)) {}
                continueButton = textView {
                    gravity = Gravity.CENTER
                    // Using optionRadius again gives the button the same pill ends as the 44 dip
                    // option cards.
                    background = createContinueButtonBackground(this, optionRadius)
                    // The button starts disabled, and nothing in this file enables it.
                    isEnabled = false
                    typeface = getArialRoundedBoldTypeface(this)
                    textColorResource = R.color.white
                    textSize = 16.7f
                    setText(R.string.button_continue)
                }.lparams(width = matchParent, height = optionHeight) {
                    marginStart = dip(20)
                }
            }.lparams(width = matchParent) {
                // Sets both the left and the right margin to 30 dip, which keeps the bar inset
                // from the screen edges.
                horizontalMargin = dip(30)
                bottomMargin = scaledSize(6.9)
            }

        }
        // view is the root verticalLayout added to ui. It is stored before being returned, and
        // only from this point does root stop throwing.
        rootView = view
        view
    }
}
