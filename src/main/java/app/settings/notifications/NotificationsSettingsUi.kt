/*
 * Builds the notifications settings layout in code with Anko: a ToolbarHeader followed by three
 * alike rows for new messages, incoming calls and support messages, each a weighted label and a
 * SwitchCompat, with a 1dp divider between rows. The header and the three switches are kept in
 * lateinit fields so the fragment can bind to them, which means they may only be read after
 * createView has run; earlier access throws UninitializedPropertyAccessException. Each row's own
 * click listener flips its switch, so a tap anywhere on the row counts as toggling the switch.
 */
package app.settings.notifications

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.ui.layout.ToolbarHeader
import app.ui.views.getArialRoundedBoldTypeface
import app.ui.views.mountComponent
import app.ui.views.setSelectableBackgroundDark
import com.videochat.olivelite.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.switchCompat
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class NotificationsSettingsUi : AnkoComponent<Fragment> {

    /**
     * Set at the end of createView from the Anko context's view.
     */
    lateinit var rootView: View

    lateinit var newMessageSwitch: SwitchCompat
    lateinit var incomingCallsSwitch: SwitchCompat
    lateinit var supportMessagesSwitch: SwitchCompat
    lateinit var headerView: ToolbarHeader

    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        verticalLayout {
            // View.generateViewId gives a runtime id unique among generated ids, not a resource
            // id, so these views cannot be looked up through R.id.
            id = View.generateViewId()
            lparams(matchParent, wrapContent)

            // The block runs with the new ToolbarHeader as receiver, so headerView holds that
            // header.
            mountComponent(ToolbarHeader(R.string.settings_main_notifications)) {
                headerView = this
            }

            linearLayout {
                id = View.generateViewId()
                lparams(matchParent, wrapContent)
                setSelectableBackgroundDark()
                verticalPadding = dip(10)
                horizontalPadding = dip(30)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    id = View.generateViewId()
                    textColorResource = R.color.text_blue_cyan
                    textSize = 14f
                    typeface = getArialRoundedBoldTypeface()
                    setText(R.string.notifications_new_messages)
                }.lparams(wrapContent, wrapContent, 1f)

                // Thumb and track use selector drawables, so their look follows the checked state.
                switchCompat {
                    id = View.generateViewId()
                    newMessageSwitch = this
                    setThumbResource(R.drawable.settings_switch_thumb_selector)
                    setTrackResource(R.drawable.settings_switch_track_selector)
                }

                // Setting isChecked invokes the OnCheckedChangeListener the fragment attaches when
                // the value changes, so a row tap reaches the view model like a tap on the switch
                // itself.
                setOnClickListener {
                    newMessageSwitch.isChecked = !newMessageSwitch.isChecked
                }
            }.lparams(matchParent, wrapContent) {
                // Only the first row gets this 10dp gap under the header.
                topMargin = dip(10)
            }

            // Divider of 1dp height, inset 30dp on both sides to match the rows' 30dp horizontal
            // padding.
            view {
                backgroundColorResource = R.color.settings_divider_color
            }.lparams(matchParent, dip(1)) {
                horizontalMargin = dip(30)
            }

            linearLayout {
                id = View.generateViewId()
                lparams(matchParent, wrapContent)
                setSelectableBackgroundDark()
                verticalPadding = dip(10)
                horizontalPadding = dip(30)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    id = View.generateViewId()
                    textColorResource = R.color.text_blue_cyan
                    textSize = 14f
                    typeface = getArialRoundedBoldTypeface()
                    setText(R.string.notifications_incoming_calls)
                }.lparams(wrapContent, wrapContent, 1f)

                switchCompat {
                    id = View.generateViewId()
                    incomingCallsSwitch = this
                    setThumbResource(R.drawable.settings_switch_thumb_selector)
                    setTrackResource(R.drawable.settings_switch_track_selector)
                }

                setOnClickListener {
                    incomingCallsSwitch.isChecked = !incomingCallsSwitch.isChecked
                }
            }.lparams(matchParent, wrapContent)

            view {
                backgroundColorResource = R.color.settings_divider_color
            }.lparams(matchParent, dip(1)) {
                horizontalMargin = dip(30)
            }

            linearLayout {
                id = View.generateViewId()
                lparams(matchParent, wrapContent)
                setSelectableBackgroundDark()
                verticalPadding = dip(10)
                horizontalPadding = dip(30)
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    id = View.generateViewId()
                    textColorResource = R.color.text_blue_cyan
                    textSize = 14f
                    typeface = getArialRoundedBoldTypeface()
                    setText(R.string.notifications_support_messages)
                }.lparams(wrapContent, wrapContent, 1f)

                switchCompat {
                    id = View.generateViewId()
                    supportMessagesSwitch = this
                    setThumbResource(R.drawable.settings_switch_thumb_selector)
                    setTrackResource(R.drawable.settings_switch_track_selector)
                }

                setOnClickListener {
                    supportMessagesSwitch.isChecked = !supportMessagesSwitch.isChecked
                }
            }.lparams(matchParent, wrapContent)
        }.also { rootView = ui.view }
    }
}
