/*
 * Builds the main settings screen from SettingsMainUi, keeps its switches, rows and verification
 * badge in step with the view model, and sends button taps to click listeners. Data flows one way:
 * the view model's LiveData and flows feed the two nested observer classes or inline lambdas, and
 * these write straight into the views held by ui. Every subscription is made in onViewCreated and
 * tied to viewLifecycleOwner, so it stops when the view goes away. The three first-bind flags are
 * shared between the fragment and ToggleObserver. Each flag is only ever cleared, so a switch
 * animates on its first bind only once per fragment instance.
 */
package app.settings.main

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.data.repository.local.LocalProfileStore
import app.lifecycle.ActivityCounter
import app.profile.model.Profile
import app.profile.model.UserRole
import app.ui.base.BaseFragment
import app.ui.views.DeviceInfo
import app.ui.views.createAnkoContext
import app.ui.views.createBackgroundRounded
import app.ui.views.createBackgroundSelectorWithBorder
import app.ui.views.logDebug
import app.ui.views.setVisible
import com.videochat.olivelite.R
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.SettingsClickListener
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.toast
import java.util.Objects

class SettingsMainFragment : BaseFragment<SettingsMainUi>() {

    private val logTag: String = "SettingsMainFragment"
    /**
     * One SettingsMainUi per fragment; the observers read and write its views through this
     * property.
     */
    val ui by lazy { SettingsMainUi() }

    override fun createComponent() = ui

    /**
     * Lazy, so the view tree is inflated once and the same View is returned by every createView
     * call.
     */
    private val rootView by lazy { ui.createView(createAnkoContext(this)) }

    val settingsViewModel: SettingsMainViewModel by inject()
    val preferences: LocalProfileStore by inject()
    val appConfig: DeviceInfo by inject()
    val analytics: AnalyticsTracker by inject()
    private val subscriptionState: ActivityCounter by inject()

    /**
     * Once false, the matching switch's later updates animate instead of snapping.
     */
    private var isFirstSwitchBind = true
    private var isFirstNotifBind = true
    private var isFirstEmailBind = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not once per view creation.
        analytics.trackSettingsScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Snaps the beauty switch on its first emission, so it appears already in place rather
        // than animating from its default. Later emissions let the toggle animate. A null value is
        // ignored.
        settingsViewModel.mainItems.observe(viewLifecycleOwner, {
            it?.let {
                ui.beautySwitch.isChecked = it.beautyEffects
                if (isFirstSwitchBind) {
                    logDebug(logTag, "")
                    isFirstSwitchBind = false
                    ui.beautySwitch.jumpDrawablesToCurrentState()
                }
                ui.beautySwitch.requestLayout()
            }
        })

        // Kind 0 drives translateSwitch and kind 1 drives ratingCallsSwitch. Any other kind would
        // throw on the first emission.
        settingsViewModel.profileLiveData.observe(viewLifecycleOwner, ToggleObserver(0, this))
        settingsViewModel.streamLiveData.observe(viewLifecycleOwner, ToggleObserver(1, this))

        ui.textViewFactory.backButtonView.setOnClickListener(SettingsClickListener(7, this))
        ui.subscriptionsItem.setOnClickListener(SettingsClickListener(8, this))
        // Builds a new listener on every tap instead of keeping one instance.
        ui.notificationsButton.setOnClickListener { v ->
            SettingsClickListener(9, this@SettingsMainFragment).onClick(v)
        }
        ui.manageAccountButton.setOnClickListener(SettingsClickListener(10, this))
        ui.verificationButton.setOnClickListener(SettingsClickListener(11, this))
        ui.blockedListButton.setOnClickListener(SettingsClickListener(12, this))
        ui.inviteFriendsButton.setOnClickListener(SettingsClickListener(13, this))
        ui.leaveFeedbackButton.setOnClickListener(FeedbackClickListener(this))
        ui.contactUsButton.setOnClickListener(SettingsClickListener(14, this))
        ui.termsConditionsButton.setOnClickListener(SettingsClickListener(0, this))
        ui.privacyPolicyButton.setOnClickListener(SettingsClickListener(1, this))
        ui.billingTermsButton.setOnClickListener(SettingsClickListener(2, this))
        ui.beautyEffectButton.setOnClickListener(SettingsClickListener(3, this))
        ui.autoTranslateButton.setOnClickListener(SettingsClickListener(4, this))
        ui.postCallSurveyButton.setOnClickListener(SettingsClickListener(5, this))
        ui.restorePurchasesButton.setOnClickListener(SettingsClickListener(6, this))

        // StateObserver casts its target by kind: kinds 0 and 3 need this fragment, and kinds 1
        // and 2 need ui. Swapping them fails with a ClassCastException.
        settingsViewModel.userLiveData.observe(viewLifecycleOwner, StateObserver(0, this))
        settingsViewModel.vipLiveData.observe(viewLifecycleOwner, StateObserver(1, ui))
        settingsViewModel.queenLiveData.observe(viewLifecycleOwner, StateObserver(2, ui))

        // Forwards each loading value to setLoading in the order it is emitted.
        launch {
            settingsViewModel.loadingFlow.collect {
                setLoading(
                    it
                )
            }
        }

        launch {
            // Each restore event opens a new dialog, so two events in a row stack two dialogs. The
            // OK handler is empty and relies on the button's default dismissal.
            settingsViewModel.restoreEventsFlow.collect {
                val builder = AlertDialog.Builder(requireActivity(), R.style.AlertDialogTheme)
                builder.setMessage(requireContext().getString(R.string.dialog_settings_restored_purchases))
                builder.setPositiveButton(R.string.dialog_btn_ok, { _, _ -> }).create().show()
            }
        }

        // Turns the inset flow into LiveData so it follows the view lifecycle like the other
        // bindings.
        subscriptionState.topInsetFlow.asLiveData().observe(viewLifecycleOwner, StateObserver(3, this))
    }

    override fun createView(): View {
        return rootView
    }

    /**
     * Shares one Observer class between the two settings switches, chosen by kind. It applies the
     * same snap-on-first-bind rule as the beauty switch, using its own flag for each switch.
     */
    private class ToggleObserver(private val kind: Int, private val fragment: SettingsMainFragment) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            when (kind) {
                0 ->
                    (t as Boolean?)?.let {
                        fragment.ui.translateSwitch.isChecked = it
                        if (fragment.isFirstNotifBind) {
                            fragment.logDebug(fragment.logTag, "")
                            fragment.isFirstNotifBind = false
                            fragment.ui.translateSwitch.jumpDrawablesToCurrentState()
                        }
                        fragment.ui.translateSwitch.requestLayout()
                    }
                1 ->
                    (t as Boolean?)?.let {
                        fragment.ui.ratingCallsSwitch.isChecked = it
                        if (fragment.isFirstEmailBind) {
                            fragment.logDebug(fragment.logTag, "")
                            fragment.isFirstEmailBind = false
                            fragment.ui.ratingCallsSwitch.jumpDrawablesToCurrentState()
                        }
                        fragment.ui.ratingCallsSwitch.requestLayout()
                    }
                else -> {
                    // Reached only for a kind other than 0 or 1.
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * One Observer class that covers four kinds of screen state, with a different value type and
     * target type for each kind.
     */
    private class StateObserver(private val kind: Int, private val target: Any) : Observer<Any?> {
        override fun onChanged(t: Any?) {
            when (kind) {
                0 ->
                    (t as Profile?)?.let {
                        val fragment = target as SettingsMainFragment
                        // premiumRow and premiumSubtitle get opposite visibility, so exactly one
                        // of them shows for any profile.
                        val isPremium = it.isPremium()
                        setVisible(fragment.ui.premiumRow, !isPremium)
                        setVisible(fragment.ui.premiumSubtitle, isPremium)
                        // A QUEEN role hides both subscriptions and the post-call survey. Every
                        // other role shows them.
                        setVisible(fragment.ui.subscriptionsItem, it.rolesGroup != UserRole.QUEEN)
                        setVisible(fragment.ui.postCallSurveyButton, it.rolesGroup != UserRole.QUEEN)
                    }
                1 -> {
                    if (t != null) {
                        val e1 = target as SettingsMainUi
                        // An unverified user gets a filled pill. Integer division sets the radius,
                        // so a badgeHeight of 41 gives 20.
                        if (!(t as Boolean)) {
                            e1.verificationBadgeText.setText(R.string.settings_main_email_verification_btn_verify)
                            e1.verificationBadgeText.textColorResource = R.color.white
                            e1.verificationBadgeIcon.setImageResource(R.drawable.ic_verification_plus)
                            val view3 = e1.verificationRow
                            view3.background = createBackgroundRounded(
                                view3,
                                R.color.text_dark_cerulean,
                                e1.badgeHeight / 2
                            )
                        } else {
                            // A verified user gets a transparent background with a 1dp outline.
                            // Its radius is a float, so a badgeHeight of 41 gives 20.5.
                            e1.verificationBadgeText.setText(R.string.settings_main_email_verification_btn_verified)
                            e1.verificationBadgeText.textColorResource = R.color.text_dark_cerulean
                            e1.verificationBadgeIcon.setImageResource(R.drawable.ic_verification_checked)
                            val view2 = e1.verificationRow
                            view2.background = view2.createBackgroundSelectorWithBorder(
                                R.color.transparent,
                                R.color.transparent,
                                e1.badgeHeight / 2.0f,
                                R.color.text_dark_cerulean,
                                view2.context.dip(1)
                            )
                        }
                    }
                }
                2 -> {
                    if (t != null) {
                        // Shows the verification button only when the value is true.
                        setVisible((target as SettingsMainUi).verificationButton, t as Boolean)
                    }
                }
                // The inset is truncated toward zero, so 24.7 becomes 24.
                3 ->
                    (t as Number?)?.let {
                        (target as SettingsMainFragment).ui.textViewFactory.setStatusBarHeight(it.toInt())
                    }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }
}
