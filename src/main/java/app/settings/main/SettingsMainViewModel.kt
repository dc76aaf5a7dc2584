/*
 * Backs the main settings screen. Its dependencies resolve lazily through Koin. The init block
 * loads the stored matching settings, the profile and the data-store flags into LiveData once,
 * when the view model is built. Restore progress and restore results go out through two separate
 * flows, which restorePurchases writes.
 */
package app.settings.main

import android.content.Context
import app.analytics.AnalyticsTracker
import app.billing.AccountService
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.profile.model.Profile
import app.profile.model.UserRole
import app.settings.MatchSessionStore
import app.settings2.MatchingSettings
import app.ui.base.FlowViewModel
import app.ui.views.DeviceInfo
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.get

class SettingsMainViewModel : FlowViewModel() {
    override fun getScopeName() = "settings"
    val tag: String = "SettingsMainViewModel"
    override fun getScreenName() = tag
    /**
     * Each dependency is resolved from Koin on first access, not at construction.
     */
    private val contextLazy :Lazy<Context> = lazy { get() }
    private val settingsRepositoryLazy :Lazy<MatchSessionStore> = lazy { get() }
    private val userInfoLazy :Lazy<LocalProfileStore> = lazy { get() }
    private val configLazy :Lazy<DeviceInfo> = lazy { get() }
    private val preferenceStoreLazy :Lazy<AppDataStore> = lazy { get() }

    @JvmField val analytics :Lazy<AnalyticsTracker> = lazy { get() }
    val purchaseLazy :Lazy<AccountService> = lazy { get() }

    @JvmField val mainItems : MutableLiveData<MatchingSettings> = MutableLiveData<MatchingSettings>()
    @JvmField val profileLiveData : MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    @JvmField val streamLiveData : MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    @JvmField val userLiveData : MutableLiveData<Profile> = MutableLiveData<Profile>()
    val vipLiveData : MutableLiveData<Boolean> = MutableLiveData()
    val queenLiveData : MutableLiveData<Boolean> = MutableLiveData()
    /**
     * This flow has no replay, so a restore result emitted while nothing collects is lost.
     * loadingState keeps its latest value and starts at false.
     */
    val restoreEvents : MutableSharedFlow<Boolean> = MutableSharedFlow()
    val restoreEventsFlow : SharedFlow<Boolean> = restoreEvents
    val loadingState : MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loadingFlow : StateFlow<Boolean> = loadingState
    val dataStore : AppDataStore by preferenceStoreLazy
       val context : Context by contextLazy
    /**
     * The lambda runs only on first access, in init, after the userInfo delegate below is set.
     * With no stored session for the profile, default MatchingSettings are used.
     */
    private val settingsDataLazy :Lazy<MatchingSettings> = lazy { settingsRepositoryLazy.value.findSession(userInfo.getProfile()) ?: MatchingSettings() }
    val userInfo : LocalProfileStore by userInfoLazy
    val settingsData : MatchingSettings by settingsDataLazy
    /**
     * Runs after every property initializer above, so the delegates it reads exist. Setting
     * LiveData.value directly requires the main thread.
     */
    init {
        mainItems.value = settingsData
        userLiveData.value = userInfo.getProfile()
        vipLiveData.value = userInfo.getProfile().isEmailConfirmed()
        // Holds true for every role other than QUEEN.
        queenLiveData.value = userInfo.getProfile().role != UserRole.QUEEN
        profileLiveData.value = dataStore.isTranslateEnabled()
        streamLiveData.value = dataStore.isRateConversationEnabled()
    }
}
