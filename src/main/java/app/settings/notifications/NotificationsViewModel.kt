/*
 * Holds the notification choices for the settings screen. Message and call toggles are kept in two
 * fields and sent to UpdateProfileInteractor only from onCleared, while the support-message toggle
 * is written to AppDataStore at once.
 */
package app.settings.notifications

import androidx.lifecycle.asLiveData
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.profile.usecase.UpdateProfileInteractor
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import kotlinx.coroutines.flow.flow
import org.koin.core.component.inject

class NotificationsViewModel : FlowViewModel() {

    override fun getScopeName() = "settings"
    val tag: String = "NotificationsViewModel"
    override fun getScreenName() = tag

    private val settingsManager: UpdateProfileInteractor by inject()
    val settingsConfig: LocalProfileStore by inject()
    val appPrefs: AppDataStore by inject()

    /**
     * Seeded from the current profile's mute flags so closing the screen with no toggles sends the
     * same values back; declared after settingsConfig because that delegate must exist before
     * these initializers read it.
     */
    private var notificationsEnabled = settingsConfig.profile.isMuteMessages()

    private var callNotificationsEnabled = settingsConfig.profile.isMuteCalls()

    val settingsLive = settingsConfig.profileState.asLiveData()

    /**
     * Reads the preference once when collection starts; later writes through
     * setSupportMessageNotification are not emitted again.
     */
    val supportMessages = flow {
        emit(appPrefs.supportMessageNotification)
    }.asLiveData()

    override fun onCleared() {
        settingsManager.asyncWithDefaults(
            UpdateProfileInteractor.Params(
                settingsConfig.profile.name ?: "",
                null,
                null,
                null,
                notificationsEnabled,
                callNotificationsEnabled
            )
        )
        super.onCleared()
    }

    fun setMessageNotificationEnabled(enabled: Boolean) = apply {
        // Stored inverted, as a mute flag: a checked switch (true) becomes false, matching
        // isMuteMessages used to seed it.
        notificationsEnabled = !enabled
        logDebug(tag, "setMessageNotificationEnabled: $notificationsEnabled")
    }

    fun setCallNotificationEnabled(enabled: Boolean) = apply {
        callNotificationsEnabled = !enabled
        logDebug(tag, "setCallNotificationEnabled: $callNotificationsEnabled")
    }

    fun setSupportMessageNotification(enabled: Boolean) = apply {
        appPrefs.supportMessageNotification = enabled
        logDebug(tag, "appPrefs.supportMessageNotification: ${appPrefs.supportMessageNotification}")
    }
}
