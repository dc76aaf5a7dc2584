package app.data.prefs

import app.network.monitor.HealthCheck
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Counts the session's health events and hands out the periodic HealthCheck snapshots that the
 * socket publishes to user/healthcheck.
 */
interface HealthAnalytics {
    fun getHealthFlow(): ReceiveChannel<HealthCheck>
    fun recordEvent()
    fun recordLogin()
    fun recordStart()
    fun recordEnd()
    fun recordPause()
    fun recordResume()
    fun recordPurchase()
    fun recordLogout()
}
