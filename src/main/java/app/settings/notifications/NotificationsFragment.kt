/*
 * Shows the notifications settings screen: the view comes from a single NotificationsSettingsUi,
 * the two profile switches are filled from the view model's settingsLive and the support switch
 * from supportMessages, and every switch change is passed back to the view model. Observers are
 * tied to viewLifecycleOwner, the back button calls the activity's onBackPressed, and the header's
 * status bar height follows ActivityCounter.topInsetFlow.
 */
package app.settings.notifications

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import app.lifecycle.ActivityCounter
import app.ui.base.BaseFragment
import app.ui.views.createAnkoContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : BaseFragment<NotificationsSettingsUi>() {

    private val ui by lazy { NotificationsSettingsUi() }

    /**
     * Built once per fragment instance, so createView returns the same View on every call and ui's
     * lateinit fields keep pointing at it.
     */
    private val rootViewLazy = lazy { createComponent().createView(createAnkoContext()) }

    val viewModel: NotificationsViewModel by viewModel()

    private val session: ActivityCounter by inject()

    override fun createComponent(): NotificationsSettingsUi = ui

    override fun createView(): View = rootViewLazy.value

    override fun onViewDestroyed() {

    }

    /**
     * Lives on the fragment, not the view, so only the first non-null settings value skips the
     * switch animation.
     */
    private var firstBind = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // A switch is checked when the matching mute flag is false. This runs once the view
            // lifecycle is started, after the listeners below are attached, so a changed isChecked
            // here also goes through them to the view model.
            settingsLive.observe(viewLifecycleOwner) { settings ->
                if (settings != null) {
                    ui.newMessageSwitch.isChecked = !settings.isMuteMessages()
                    ui.incomingCallsSwitch.isChecked = !settings.isMuteCalls()
                    if (firstBind) {
                        firstBind = false
                        ui.newMessageSwitch.jumpDrawablesToCurrentState()
                        ui.incomingCallsSwitch.jumpDrawablesToCurrentState()
                    }
                    ui.newMessageSwitch.requestLayout()
                }
            }

            supportMessages.observe(viewLifecycleOwner) { enabled ->
                if (enabled != null) {
                    ui.supportMessagesSwitch.isChecked = enabled
                    ui.supportMessagesSwitch.jumpDrawablesToCurrentState()
                    ui.supportMessagesSwitch.requestLayout()
                }
            }
        }

        ui.newMessageSwitch.setOnCheckedChangeListener { _, enabled ->
            viewModel.setMessageNotificationEnabled(enabled)
        }

        ui.incomingCallsSwitch.setOnCheckedChangeListener { _, enabled ->
            viewModel.setCallNotificationEnabled(enabled)
        }

        ui.supportMessagesSwitch.setOnCheckedChangeListener { _, enabled ->
            viewModel.setSupportMessageNotification(enabled)
        }

        ui.headerView.backButtonView.setOnClickListener {
            requireActivity().onBackPressed()
        }

        with(session.topInsetFlow.asLiveData()) {
            observe(viewLifecycleOwner) {
                if (it != null) {
                    ui.headerView.setStatusBarHeight(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
