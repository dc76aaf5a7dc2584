/*
 * Builds the main settings screen in code with Anko as one scrolling vertical column: a toolbar
 * header, then labelled groups of tappable 38dp rows, white spacers between groups, and a footer.
 * createView must run first, because it fills the lateinit fields with the header, the rows and
 * the switches so other code can attach listeners and change state; reading any of them earlier
 * throws. Most plain rows come from addSettingsButton, while rows with a badge or a switch are
 * written out inline using the same icon-title layout and 1dp bottom divider. badgeHeight is
 * written while the subscriptions row is built and read again by the verification row, so that
 * build order matters.
 */
package app.settings.main

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import app.image.ui.ViewFactories
import app.ui.layout.ToolbarHeader
import app.ui.views.createBackgroundRounded
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.getLatoRegularTypeface
import app.ui.views.mountComponent
import app.ui.views.setSelectableBackgroundDark
import app.ui.views.setVisible
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Holds no state beyond the view references below, which are captured while the tree is built.
 */
class SettingsMainUi : AnkoComponent<Any> {

    /**
     * Set inside the mountComponent block, so it refers to the same header instance that was added
     * to the layout.
     */
    lateinit var textViewFactory: ToolbarHeader

    /**
     * Root ScrollView, assigned only after the whole tree has been built.
     */
    lateinit var contentView: View
    
    /**
     * Whole subscriptions row; this frame is the tap target, not its inner views.
     */
    lateinit var subscriptionsItem: View
    lateinit var premiumRow: View
    lateinit var premiumSubtitle: View
    /**
     * Pixel height shared by both badges, 0 until createView runs; for example, dip(22) on a 2x
     * density screen gives 44, so the pill radius passed below is 22.
     */
    var badgeHeight = 0
    
    lateinit var notificationsButton: View
    lateinit var blockedListButton: View
    lateinit var manageAccountButton: View
    lateinit var verificationButton: View
    lateinit var verificationRow: View
    lateinit var verificationBadgeIcon: ImageView
    lateinit var verificationBadgeText: TextView
    lateinit var beautyEffectButton: View
    /**
     * The switches below are built non-clickable, so they only show state; taps go to their
     * enclosing rows.
     */
    lateinit var ratingCallsSwitch: SwitchCompat
    lateinit var beautySwitch: SwitchCompat
    lateinit var autoTranslateButton: View
    lateinit var translateSwitch: SwitchCompat
    lateinit var postCallSurveyButton: View
    lateinit var restorePurchasesButton: View
    lateinit var inviteFriendsButton: View
    lateinit var leaveFeedbackButton: View
    lateinit var contactUsButton: View
    lateinit var termsConditionsButton: View
    lateinit var privacyPolicyButton: View
    lateinit var billingTermsButton: View

    /**
     * Builds the tree top-down in one pass; each assignment captures the view the Anko builder has
     * just added, so the fields follow the on-screen order.
     */
    override fun createView(ui: AnkoContext<Any>): View = with(ui) {
        scrollView {
            // Android saves view state, such as scroll position, only for views that have ids.
            id = View.generateViewId()

            verticalLayout {
                id = View.generateViewId()
                // This color shows wherever rows do not cover it, such as in the 4dp gap above
                // each spacer's white band.
                backgroundColorResource = R.color.input_data_background

                mountComponent(ToolbarHeader(R.string.settings_main_title)) {
                    textViewFactory = this
                } .lparams(width = matchParent, height = wrapContent)

                addSettingsGroupLabel(R.string.settings_main_general)

                // Subscriptions row: icon, weighted title, a small subtitle and a pink badge, with
                // the divider overlaid at the bottom.
                subscriptionsItem = frameLayout {
                    lparams(width = matchParent, height = dip(38))

                    // Right padding is 9dp less than the 31dp used on both sides of plain rows, so
                    // the badge ends closer to the edge.
                    rightPadding = dip(22)
                    leftPadding = dip(31)

                    setSelectableBackgroundDark()

                    // horizontal row: icon, title, premium badge
                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_settings_heart)

                        textView {
                            textSize = 14f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.settings_main_subscriptions)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // Weight 1 lets the title take all spare width, which pushes the
                            // subtitle and badge to the end of the row.
                            weight = 1f
                            marginStart = dip(22)
                        }

                        // No lparams are given here, so the subtitle keeps the container's default
                        // size and sits between the title and the badge.
                        premiumSubtitle = textView {

                            typeface = getLatoRegularTypeface()
                            textSize = 12f
                            textColorResource = R.color.text_blue_cyan_opacity_50
                            setText(R.string.settings_main_subscriptions_premium)
                        }

                        // Must be set before premiumRow is built, since both its corner value and
                        // its lparams height read it; the verification badge later reuses the same
                        // value.
                        badgeHeight = dip(22)
                        premiumRow = ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                            gravity = Gravity.CENTER_VERTICAL

                            horizontalPadding = dip(8)

                            // Passes half the badge height, e.g. 44 / 2 = 22 px for a 44 px badge,
                            // so the ends are fully rounded.
                            background = createBackgroundRounded(R.color.pink_red, badgeHeight / 2)

                            textView {
                                textSize = 10.7f
                                gravity = Gravity.CENTER_VERTICAL
                                textColorResource = R.color.white
                                typeface = getArialRoundedBoldTypeface()
                                setText(R.string.settings_main_subscriptions_get_full_access)
                            }.lparams(width = wrapContent, height = matchParent) {
                                rightMargin = dip(10)
                            }

                            imageView(R.drawable.checkmark_blue)

                        } .lparams(width = wrapContent, height=badgeHeight) {
                        }
                    } .lparams(width=matchParent, height=matchParent){
                    }

                    // FrameLayout stacks its children, so this 1dp line drawn at BOTTOM overlays
                    // the lower edge of the row instead of adding height.
                    view {
                        backgroundColorResource = R.color.text_blue_cyan_opacity_24

                    } .lparams(width = matchParent, height = dip(1), gravity = Gravity.BOTTOM)

                }

                // Three plain rows, each with a visible divider, follow the subscriptions row.
                notificationsButton = addSettingsButton(
                        R.string.settings_main_notifications,
                        R.drawable.ic_settings_notifications,
                        true)

                blockedListButton = addSettingsButton(
                        R.string.settings_main_blocked_list,
                        R.drawable.ic_settings_block_list,
                        true)

                manageAccountButton = addSettingsButton(
                        R.string.settings_main_manage_account,
                        R.drawable.ic_settings_manage_account,
                        true)

                // Email verification row, built like the subscriptions row but without the
                // subtitle.
                verificationButton = frameLayout {

                    // Built with setVisible(false) applied, so other code decides when this row
                    // appears.
                    setVisible(false)

                    lparams(width = matchParent, height = dip(38))

                    rightPadding = dip(22)
                    leftPadding = dip(31)

                    setSelectableBackgroundDark()

                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_edit)

                        // Then add the title
                        textView {
                            textSize = 14f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.settings_main_email_verification)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            weight = 1f
                            marginStart = dip(22)
                        }

                        // Uses the badgeHeight set while the subscriptions row was built; if that
                        // block were moved below this one, the height would still be 0. No
                        // background is assigned to this badge here.
                        verificationRow = ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {
                            gravity = Gravity.CENTER_VERTICAL
                            horizontalPadding = dip(8)

                            verificationBadgeText = textView {
                                textSize = 10.7f
                                gravity = Gravity.CENTER_VERTICAL
                                textColorResource = R.color.white
                                typeface = getArialRoundedBoldTypeface()
                                setText(R.string.settings_main_subscriptions_get_full_access)
                            } .lparams(width = wrapContent, height = matchParent) {
                                rightMargin = dip(10)
                            }

                            // Icon and text are exposed as fields, so callers can change both
                            // after creation.
                            verificationBadgeIcon = imageView(R.drawable.checkmark_blue)

                        } .lparams(width = wrapContent, height = badgeHeight) {
                        }

                    } .lparams(width=matchParent, height=matchParent){
                    }

                    view {
                        backgroundColorResource = R.color.text_blue_cyan_opacity_24

                    } .lparams(width = matchParent, height = dip(1), gravity = Gravity.BOTTOM)

                }

                // Auto-translate row; the trailing view is a switch instead of an arrow.
                autoTranslateButton = frameLayout {

                    id = View.generateViewId()

                    lparams(width = matchParent, height = dip(38))

                    horizontalPadding = dip(31)

                    setSelectableBackgroundDark()

                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_auto_translate) {
                            id = View.generateViewId()
                        }

                        textView {
                            id = View.generateViewId()
                            textSize = 14f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.settings_main_auto_translate)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            weight = 1f
                            marginStart = dip(22)
                        }

                        // isDuplicateParentStateEnabled makes the switch draw the row's pressed
                        // state, and isClickable = false leaves the tap to the enclosing frame, so
                        // whoever handles the row click has to set isChecked.
                        translateSwitch = switchCompat { isDuplicateParentStateEnabled = true
                            isClickable = false
                            id = View.generateViewId()
                            setThumbResource(R.drawable.settings_switch_thumb_selector)
                            setTrackResource(R.drawable.settings_switch_track_selector)
                        }.lparams(wrapContent, wrapContent) {
                            // Keeps the switch vertically centred and at the end side, which flips
                            // in right-to-left layouts.
                            gravity = Gravity.CENTER or GravityCompat.END
                        }

                    } .lparams(width=matchParent, height=matchParent){
                    }

                    view {
                        backgroundColorResource = R.color.text_blue_cyan_opacity_24

                    } .lparams(width = matchParent, height = dip(1), gravity = Gravity.BOTTOM)

                }

                postCallSurveyButton = frameLayout {

                    id = View.generateViewId()

                    lparams(width = matchParent, height = dip(38))

                    horizontalPadding = dip(31)

                    setSelectableBackgroundDark()

                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_rating) {
                            id = View.generateViewId()
                        }

                        textView {
                            id = View.generateViewId()
                            textSize = 14f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.settings_main_post_call_survey)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            weight = 1f
                            marginStart = dip(22)
                        }

                        // Built the same way as translateSwitch: it mirrors the row's pressed
                        // state and passes taps to postCallSurveyButton.
                        ratingCallsSwitch = switchCompat { isDuplicateParentStateEnabled = true
                            isClickable = false
                            id = View.generateViewId()
                            setThumbResource(R.drawable.settings_switch_thumb_selector)
                            setTrackResource(R.drawable.settings_switch_track_selector)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER or GravityCompat.END
                        }

                    } .lparams(width=matchParent, height=matchParent){
                    }

                    view {
                        backgroundColorResource = R.color.text_blue_cyan_opacity_24

                    } .lparams(width = matchParent, height = dip(1), gravity = Gravity.BOTTOM)

                }

                // Beauty effect row; unlike the rows above it, it adds no bottom divider view
                // before the spacer.
                beautyEffectButton = frameLayout {

                    id = View.generateViewId()

                    lparams(width = matchParent, height = dip(38))

                    horizontalPadding = dip(31)

                    setSelectableBackgroundDark()

                    ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_beauty_effect) {
                            id = View.generateViewId()
                        }

                        textView {
                            id = View.generateViewId()
                            textSize = 14f
                            textColorResource = R.color.text_dark_cerulean
                            typeface = getArialRoundedBoldTypeface()
                            setText(R.string.settings_main_beauty_effect)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            weight = 1f
                            marginStart = dip(22)
                        }

                        // Not clickable, but without isDuplicateParentStateEnabled, so this switch
                        // does not take the row's pressed state the way the other two do.
                        beautySwitch = switchCompat { isClickable = false
                            id = View.generateViewId()
                            setThumbResource(R.drawable.settings_switch_thumb_selector)
                            setTrackResource(R.drawable.settings_switch_track_selector)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER or GravityCompat.END
                        }

                    } .lparams(width=matchParent, height=matchParent){
                    }

                }

                // Spacer ending the general group; each group below is closed the same way, except
                // the last one, which runs into the footer.
                addSpacer()

                addSettingsGroupLabel(R.string.settings_main_billing)

                // Only row in its group, so its divider is transparent.
                restorePurchasesButton = addSettingsButton(
                        R.string.settings_main_restore_purchases,
                        R.drawable.ic_my_purchases,
                        false)

                addSpacer()

                addSettingsGroupLabel(R.string.settings_main_more_options)

                // The last row of each group passes false, so no line shows directly above a
                // spacer.
                inviteFriendsButton = addSettingsButton(
                        R.string.settings_main_invite_friends,
                        R.drawable.ic_share,
                        true)
                leaveFeedbackButton = addSettingsButton(
                        R.string.settings_main_leave_feedback,
                        R.drawable.ic_settings_feedback,
                        true)
                contactUsButton = addSettingsButton(
                        R.string.settings_main_contact_us,
                        R.drawable.ic_message_big,
                        false)

                addSpacer()

                addSettingsGroupLabel(R.string.settings_main_legal)

                termsConditionsButton = addSettingsButton(
                        R.string.settings_main_terms_conditions,
                        R.drawable.ic_group_2,
                        true)
                privacyPolicyButton = addSettingsButton(
                        R.string.settings_main_privacy_policy,
                        R.drawable.ic_privacy_police,
                        true)
                // Last row before the footer, so its divider is transparent.
                billingTermsButton = addSettingsButton(
                        R.string.settings_main_billing_terms,
                        R.drawable.ic_billing_terms,
                        false)

                // Footer: logo, version line, caption and heart icon, centred horizontally and
                // spaced by margins.
                verticalLayout() {

                    lparams(width = matchParent, height = wrapContent)

                    gravity = Gravity.CENTER_HORIZONTAL
                    topPadding = dip(22)

                    imageView(R.drawable.ic_settings_main_vl) {
                    }

                    textView {
                        // getString formats the argument into the resource's placeholder, so the
                        // resource must contain exactly one format specifier for it.
                        text = context.getString(R.string.settings_main_footer_version, "1.7.5")
                        textSize = 9f
                        typeface = getLatoRegularTypeface()
                        textColorResource = R.color.text_blue_cyan_opacity_50
                    }.lparams() {
                        // Fractional dip values are rounded to whole pixels by dip().
                        topMargin = dip(2.7f)
                    }

                    textView {
                        textResource = R.string.settings_main_footer_created_with_love
                        textSize = 9f
                        typeface = getLatoRegularTypeface()
                        textColorResource = R.color.text_blue_cyan_opacity_50
                    }.lparams() {
                        topMargin = dip(9.7f)
                    }

                    imageView (R.drawable.ic_heart) {

                    } .lparams() {
                        topMargin = dip(2.7f)
                        // The bottom margin keeps the heart off the very end of the scrolled
                        // content.
                        bottomMargin = dip(20f)
                    }
                }

            }

        }.also {
            // ui.view is the root view added to the AnkoContext, which here is the ScrollView
            // built above.
            contentView = ui.view
        }
    }


    /**
     * Extension on ViewManager, so it can be called inside any Anko container; it adds a small
     * grey caption padded 12dp above and 4dp below, and returns it.
     */
    fun ViewManager.addSettingsGroupLabel(stringResId: Int): TextView = textView {
        id = View.generateViewId()
        setText(stringResId)
        horizontalPadding = dip(31)
        textSize = 12f
        typeface = getLatoRegularTypeface()
        textColorResource = R.color.text_blue_cyan_opacity_50
        topPadding = dip(12)
        bottomPadding = dip(4)
    }

    /**
     * Adds a 38dp row made of an icon, a weighted title and a right arrow, and returns the frame,
     * which is the view callers attach click handling to. No id is assigned, so this row saves no
     * view state.
     */
    fun ViewManager.addSettingsButton(stringResId: Int, imageResId: Int, withDivider: Boolean): FrameLayout = frameLayout {

        // Called inside the frame's own block, so these params describe this frame's size in its
        // parent.
        lparams(width = matchParent, height = dip(38))

        horizontalPadding = dip(31)

        setSelectableBackgroundDark()

        // The horizontal layout fills the frame; with weight 1 on the title, the arrow always sits
        // at the end regardless of title length.
        ankoView(ViewFactories.HORIZONTAL_LAYOUT, theme = 0) {

            gravity = Gravity.CENTER_VERTICAL

            imageView(imageResId) {
            }

            textView {
                textSize = 14f
                textColorResource = R.color.text_dark_cerulean
                typeface = getArialRoundedBoldTypeface()
                setText(stringResId)
            } .lparams(width = wrapContent, height = wrapContent) {
                weight = 1f
                marginStart = dip(22)
            }

            imageView {
                setImageResource(R.drawable.arrow_right_blue_cyan)
            }

        } .lparams(width=matchParent, height=matchParent){
        }


        view {
            // Both branches keep a 1dp view, so rows with and without a visible divider lay out
            // identically; only the color differs.
            if (withDivider) {
                backgroundColorResource = R.color.text_blue_cyan_opacity_24
            } else {
                backgroundColorResource = R.color.transparent
            }
        } .lparams(width = matchParent, height = dip(1), gravity = Gravity.BOTTOM)
    }


    /**
     * Adds a 14.7dp white band with a 4dp gap above it; the frame has no background of its own, so
     * that gap shows the column's color, and together they take about 18.7dp.
     */
    fun ViewManager.addSpacer(): View = frameLayout {
        view {
            backgroundColor = Color.WHITE
        }. lparams(width = matchParent, height = dip(14.7f)) {
            topMargin = dip(4)
        }
    }
}
