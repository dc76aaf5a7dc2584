/*
 * Builds the manage-account screen with Anko: a toolbar header, then four label/value rows
 * (username, age, gender, olive id), a logout button with its description, and an underlined
 * delete-account link with its description. Views that callers need to fill or wire up are stored
 * in lateinit fields, which are assigned only while createView runs, so createView must run before
 * any of them is read. Nothing here sets the value texts or attaches click handling to the logout
 * and delete views; only the olive id row reacts to clicks, forwarding its current text and the
 * clicked view to onOliveIdClickListener. The style helpers and createDivider keep the rows and
 * descriptions looking the same.
 */
package account.profile

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import app.image.ui.ViewFactories
import app.ui.layout.ToolbarHeader
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.createBackgroundSelector
import app.ui.views.mountComponent
import app.ui.views.setSelectableBackgroundDark
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Generic over ProfileFragment only as the AnkoContext owner; createView never reads the owner
 * itself.
 */
class ManageAccountScreen : AnkoComponent<ProfileFragment> {
    /**
     * Receives the olive id text as shown at click time plus the clicked container; the default
     * does nothing, so clicks are ignored until a caller replaces it.
     */
    var onOliveIdClickListener: (String, View) -> Unit = { _, _ -> }
    /**
     * Assigned from ui.view at the end of createView; reading this or any other lateinit field
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var rootHost: View

    /**
     * Kept so the owner can reach the mounted header after the tree is built.
     */
    lateinit var accountInfo: ToolbarHeader
    /**
     * The value TextViews start empty: styleValue sets only font, size and color, and no code in
     * this file gives them text.
     */
    lateinit var usernameValue: TextView
    lateinit var ageValue: TextView
    lateinit var genderValue: TextView
    /**
     * Read inside the click listener, so the callback always gets whatever text this view shows at
     * that moment.
     */
    lateinit var oLiveIDText: TextView
    /**
     * Exposed as plain Views with no click handling attached here.
     */
    lateinit var logoutButton: View
    lateinit var deleteAccountButton: View

    /**
     * Builds the whole tree inside the AnkoContext and assigns every lateinit field along the way,
     * then returns the outer vertical layout.
     */
    override fun createView(ui: AnkoContext<ProfileFragment>): View {
        val layout = with(ui) {
            verticalLayout {

                // Ids are generated at runtime rather than taken from resources, so views cannot
                // be looked up by R.id.
                id = View.generateViewId()
                backgroundColorResource = R.color.input_data_background

                // mountComponent's block runs with the header as receiver, which is how the field
                // captures it.
                mountComponent(ToolbarHeader(R.string.manage_account_title)) {
                    accountInfo = this
                }.lparams(matchParent, wrapContent)

                verticalLayout {

                    id = View.generateViewId()
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Shared 36dp height for all four rows; each row recomputes its own 31dp side
                    // margins.
                    val rowHeight = dip(36)

                    textView(R.string.manage_account_account_details) {
                        id = View.generateViewId()
                        typeface = getLatoBoldTypeface()
                        textSize = 12f
                        gravity = Gravity.START
                        textColorResource = R.color.text_dark_cerulean
                    }.lparams(matchParent, wrapContent) {
                        // 31dp side margins match the rows below, so the section title lines up
                        // with the labels.
                        val smallMargin = dip(31)
                        this.leftMargin = smallMargin
                        this.rightMargin = smallMargin
                    }

                    // username row
                    frameLayout {

                        // A FrameLayout stacks its children, so label, value and divider are
                        // placed only by their layout gravity: start, end and bottom.
                        id = View.generateViewId()

                        textView {
                            id = View.generateViewId()
                            styleLabel()
                            setText(R.string.manage_account_username)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        usernameValue = textView {
                            id = View.generateViewId()
                            styleValue()
                        }.lparams(wrapContent, wrapContent) {
                            // END combined with CENTER_VERTICAL pins the value to the right edge,
                            // opposite its label.
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        }

                        // A 1dp line drawn along the row's bottom edge; createDivider adds it to
                        // this frame and lparams then sizes it.
                        createDivider().lparams(matchParent, dip(1)) {
                            gravity = Gravity.BOTTOM
                        }

                    }.lparams(matchParent, rowHeight) {
                        val margin = dip(31)
                        this.leftMargin = margin
                        this.rightMargin = margin
                    }

                    // age row
                    frameLayout {
                        id = View.generateViewId()
                        textView {
                            id = View.generateViewId()
                            styleLabel()
                            setText(R.string.manage_account_age)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Same layout as the username row; only the label string and the captured
                        // field differ, as in the gender row below.
                        ageValue = textView {
                            id = View.generateViewId()
                            styleValue()
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        }

                        createDivider().lparams(matchParent, dip(1)) {
                            gravity = Gravity.BOTTOM
                        }
                    }.lparams(matchParent, rowHeight) {
                        val margin = dip(31)
                        this.leftMargin = margin
                        this.rightMargin = margin
                    }

                    // gender row
                    frameLayout {
                        id = View.generateViewId()
                        textView {
                            id = View.generateViewId()
                            styleLabel()
                            setText(R.string.manage_account_gender)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        genderValue = textView {
                            id = View.generateViewId()
                            styleValue()
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        }

                        createDivider().lparams(matchParent, dip(1)) {
                            gravity = Gravity.BOTTOM
                        }
                    }.lparams(matchParent, rowHeight) {
                        val margin = dip(31)
                        this.leftMargin = margin
                        this.rightMargin = margin
                    }

                    // olive id row
                    frameLayout {
                        // Unlike the other three rows this one has no divider, and its value sits
                        // inside a clickable horizontal container together with an edit icon.
                        id = View.generateViewId()
                        textView {
                            id = View.generateViewId()
                            styleLabel()
                            setText(R.string.manage_account_olive_id)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        // Theme 0 means no themed context is applied; the whole container, not
                        // only the text, is the click target.
                        ankoView(ViewFactories.HORIZONTAL_LAYOUT, 0) {
                            id = View.generateViewId()
                            setSelectableBackgroundDark()

                            setOnClickListener {

                                // oLiveIDText is read when a click happens, not when the listener
                                // is attached, so assigning it further down this block is fine; it
                                // is the clicked container.
                                onOliveIdClickListener(
                                    this@ManageAccountScreen.oLiveIDText.text.toString(),
                                    it
                                )
                            }

                            gravity = Gravity.CENTER_VERTICAL

                            oLiveIDText = textView {
                                id = View.generateViewId()
                                styleValue()
                            }.lparams(wrapContent, wrapContent)

                            imageView(R.drawable.edit) {
                                id = View.generateViewId()

                            }.lparams(wrapContent, wrapContent) {
                                // 5dp gap between the id text and the edit icon.
                                this.leftMargin = dip(5)
                            }

                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        }
                    }.lparams(matchParent, rowHeight) {
                        val margin = dip(31)
                        this.leftMargin = margin
                        this.rightMargin = margin
                    }
                    // separation line

                    view {
                        // A 15dp white band that separates the details rows from the action
                        // buttons.
                        id = View.generateViewId()
                        backgroundColorResource = R.color.white
                    }.lparams(matchParent, dip(15))

                    verticalLayout {

                        // Naming is swapped in effect: lparams(height, margin) below gives the
                        // logout button a width of 158dp and a height of 36dp.
                        val margin = dip(36)
                        val height = dip(158)
                        gravity = Gravity.CENTER_HORIZONTAL

                        logoutButton = textView(R.string.manage_account_logout) {
                            id = View.generateViewId()
                            // The third argument is half the 36dp button height, 18dp.
                            background = createBackgroundSelector(
                                R.color.button_bright_sky_blue_default,
                                R.color.button_bright_sky_blue_pressed,
                                margin / 2
                            )
                            gravity = Gravity.CENTER
                            textSize = 16f
                            typeface = getArialRoundedBoldTypeface()
                            textColorResource = R.color.white
                        }.lparams(height, margin)

                        textView {
                            id = View.generateViewId()
                            styleDescription()
                            setText(R.string.manage_account_logout_description)
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = dip(5)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(37)
                    }

                    // Delete account is underlined text rather than a filled button; the 10dp
                    // padding on every side makes its touch area larger than the text itself.
                    deleteAccountButton = textView {
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        val padding = dip(10)
                        setPadding(padding, padding, padding, padding)
                        typeface = getArialRoundedBoldTypeface()
                        textSize = 16f
                        textColorResource = R.color.text_dark_cerulean
                        // Wrapping the string in a SpannableString lets one UnderlineSpan cover it
                        // from index 0 to its length with flags 0; an empty string would give a
                        // 0..0 span that underlines nothing.
                        val spannable = SpannableString(context.getString(R.string.delete_account))
                        spannable.setSpan(UnderlineSpan(), 0, spannable.length, 0)
                        text = spannable
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(10)
                    }

                    textView(R.string.manage_account_delete_account_description) {
                        id = View.generateViewId()
                        styleDescription()
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(2)
                    }

                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(10)
                }
            }
        }
        // ui.view is the root Anko recorded when the outer verticalLayout was added to this
        // context.
        rootHost = ui.view
        return layout
    }

    /**
     * Centered 10sp secondary text used under both action buttons; like the other style helpers it
     * also assigns a fresh generated id, replacing any id the caller set just before.
     */
    fun TextView.styleDescription() {
        id = View.generateViewId()
        typeface = getLatoRegularTypeface()
        textSize = 10f
        textColorResource = R.color.text_blue_cyan_opacity_50
        gravity = Gravity.CENTER
    }

    /**
     * Labels use regular weight and the faded cyan color, while styleValue uses bold and the dark
     * color, both at 14sp, so each pair reads as key and value.
     */
    fun TextView.styleLabel() {
        id = View.generateViewId()
        typeface = getLatoRegularTypeface()
        textSize = 14f
        textColorResource = R.color.text_blue_cyan_opacity_50
    }

    fun TextView.styleValue() {
        id = View.generateViewId()
        typeface = getLatoBoldTypeface()
        textSize = 14f
        textColorResource = R.color.text_dark_cerulean
    }

    /**
     * Defined on ViewManager so it works inside any Anko container; the caller sizes it with
     * lparams, as each details row does with matchParent by 1dp.
     */
    fun ViewManager.createDivider(): View {
        return view {
            id = View.generateViewId()
            backgroundColorResource = R.color.settings_divider_color
        }
    }
}
