/*
 * At construction, launches a coroutine that waits for the first config emission. It calls
 * createInterstitial when androidInterstitialFrequency is positive, then sends the admobEnabled
 * flag into interstitialReady. Because that channel is conflated, a late subscriber gets only the
 * latest flag.
 */
package app.ads

import app.settings.AppConfigGateway
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AdRepositoryImpl : AdRepository, KoinComponent {
    val interstitialReady = ConflatedBroadcastChannel<Boolean>()
    private val prefsStore by lazy { get<AppConfigGateway>() }

    init {
        GlobalScope.launch { setPrefs() }
    }

    private suspend fun setPrefs() {
        val prefs = prefsStore.configUpdates.first()
        if (prefs.androidInterstitialFrequency > 0) {
            createInterstitial()
        }
        // This collects configUpdates a second time instead of reusing prefs, and on the conflated
        // channel the new value replaces any earlier one.
        interstitialReady.offer(prefsStore.configUpdates.first().admobEnabled)
    }

    private fun createInterstitial() {
        // Starts an empty job on the main dispatcher
        GlobalScope.launch(Dispatchers.Main) {
        }
    }
}
