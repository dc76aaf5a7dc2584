/*
 * Implements MatchController to record a rating: cancel starts a 10-second countdown on
 * GlobalScope that then sets StaticSettings.rateUsCompleted, and start cancels it, so the flag
 * depends on the order and timing of those two calls.
 */
package app.rateus.settings

import app.settings.MatchController
import app.ui.views.logDebug
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class RateUsGatewayImpl(private val staticSettings: StaticSettings) : MatchController, KoinComponent {

    override val isActive = false

    override fun start() {
        logDebug(this, tag, "appResumed")
        // Null-safe, so start before any cancel does nothing.
        clickJob?.cancel()
    }

    override fun reset() {
    }

    override fun cancel() {
        logDebug(this, tag, "clickRate")
        // Mark rating as done only if the app is not resumed within the delay
        clickJob = GlobalScope.launch {
            delay(delayMillis)
            staticSettings.rateUsCompleted = true
        }
    }

    override fun finish() {
        logDebug(this, tag, "clickLater")
    }

    private val tag = "RateUsGatewayImpl"
    private val delayMillis = 10000L
    private var clickJob: Job? = null
}
