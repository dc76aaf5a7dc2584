/*
 * Keeps the app config in memory and in SharedPreferences, and fetches updates from the server.
 * The constructor restores the saved JSON, or a default AppConfig, into configState so readers get
 * a value at once. refreshConfig then replaces it with the server copy and persists it.
 * refreshGoddessEnabled sets a separate boolean flow from a second request. Both refreshes run in
 * GlobalScope, and refreshJob lets overlapping refreshConfig calls share one request.
 */
package app.data.settings.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import app.data.repository.local.LocalProfileStore
import app.ui.views.logDebug
import app.network2.RetrofitRunner
import com.video.chat.remote.api.ConfigMarker
import com.video.chat.remote.api.SettingsApi
import app.settings2.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AppConfigRepositoryImpl(
    private val prefs: SharedPreferences,
    private val gson: Gson
): AppConfigRepository(), KoinComponent {

    /**
     * Non-null while a config refresh is in flight, so refreshConfig can return the same Job to
     * overlapping calls.
     */
    override var refreshJob: Job? = null
    private val appSettings: LocalProfileStore by inject()
    private val apiService: RetrofitRunner by inject()
    private val requestFactory: SettingsApi by inject()
    private val httpClient: ConfigMarker by inject()
    override val configState = ConflatedBroadcastChannel<AppConfig>()
    override val goddessEnabledState = MutableStateFlow(false)

    init {
        logDebug(this@AppConfigRepositoryImpl, TAG, "init")
        logDebug(this@AppConfigRepositoryImpl, TAG, "read")
        // A missing prefs entry falls back to a default AppConfig.
        val config = prefs.getString("app_config", null)?.also {
            logDebug(this@AppConfigRepositoryImpl, TAG, "read fromJson")
        }?.let { gson.fromJson(it, AppConfig::class.java) } ?: AppConfig()
        logDebug(this@AppConfigRepositoryImpl, TAG, "read result: $config")
        configState.offer(config)
        configState.offer(config)
    }

    override fun refreshConfig(): Job {
        val currentJob = refreshJob
        if (currentJob != null) {
            return currentJob
        } else {
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The fetched config gets isGoddessFriend forced to false; a null data result
                // leaves both the state and storage untouched.
                val conf = apiService
                    .executeRequest(requestFactory.getSettings())
                    .data
                    ?.copy(isGoddessFriend = false)

                conf?.let {
                    logDebug(this, TAG, "refreshConfig: $it")
                    configState.offer(it)
                    save(it)
                }
                // Cleared when the request completes, so the next refreshConfig starts a new one.
                refreshJob = null
            }
            refreshJob = job
            return job
        }
    }

    override fun refreshGoddessEnabled() {
        // The flag is true only when the response data is present and its code is 200; missing
        // data yields false.
        GlobalScope.launch {
            val goddessEnabled = apiService
                .executeRequest(requestFactory.getModelProblem(appSettings.getAuth().token()))
                .data
                ?.code() == 200
            logDebug(this, TAG, "refreshGoddessEnabled: $goddessEnabled")
            goddessEnabledState.value = goddessEnabled
        }
    }

    private fun save(config: AppConfig) = prefs.edit().putString("app_config", gson.toJson(config)).apply()

    companion object{
        private const val TAG = "AppConfigRepositoryImpl"
    }
}
