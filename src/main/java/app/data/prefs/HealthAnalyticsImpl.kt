/*
 * Publishes a health snapshot once per second to every open subscription. The record methods write
 * counters on one shared HealthCheck. A GlobalScope loop started at construction copies that
 * object under its lock and calls resetMatchRequests. Only when AnalyticsState.enabled is true
 * does it fill the copy from the cached profile and offer it. A subscriber gets only snapshots
 * sent after it subscribes.
 */
package app.data.prefs

import app.data.repository.local.LocalProfileStore
import app.network.monitor.HealthCheck
import app.profile.model.UserRole
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HealthAnalyticsImpl: HealthAnalytics, KoinComponent {

    val deviceInfoProvider: LocalProfileStore by inject()
    private val analyticsStateProvider: AnalyticsState by inject()

    private val healthFlow = BroadcastChannel<HealthCheck>(1)
    /**
     * Each call opens its own subscription, and the channel buffers one element.
     */
    override fun getHealthFlow(): ReceiveChannel<HealthCheck> = healthFlow.openSubscription()

    private val healthData = HealthCheck(
        null, 1, null, false, 0, 0, 0, 0, 0, 0, 0, 0, 0, null, null,
        UserRole.USER.value, "online", "android"
    )

    init {
        GlobalScope.launch {
            while (true) {
                delay(1000)
                // Copy and reset share one lock, so no other code locked on healthData runs
                // between them. When analytics is disabled, the copied snapshot is simply dropped.
                val data = synchronized(healthData) {
                    healthData.copy().also {
                        healthData.resetMatchRequests()
                    }
                }
                if(analyticsStateProvider.enabled) {
                    data.apply {
                        userId = deviceInfoProvider.cachedProfile.userId
                        brandId = 5
                        premium = deviceInfoProvider.cachedProfile.isPremium()
                        coins = deviceInfoProvider.cachedProfile.coins
                        gender = deviceInfoProvider.cachedProfile.gender
                        userCreatedAt = deviceInfoProvider.cachedProfile.created
                        country = deviceInfoProvider.cachedProfile.lastIpCountry
                        rolesGroup = deviceInfoProvider.cachedProfile.role.value
                        // When inCall is true the status is "inacall"; otherwise it is "online",
                        // whatever paused or inMatching hold.
                        status = if (analyticsStateProvider.inCall) {
                            "inacall"
                        } else {
                            "online"
                        }
                    }
                    // offer does not suspend, so a subscriber that has not taken the last snapshot
                    // cannot stall the loop.
                    healthFlow.offer(data)
                }
            }
        }
    }

    /**
     * Each record method sets its counter to 1 rather than adding, so three calls within one tick
     * still report 1.
     */
    override fun recordEvent() {
        healthData.matchRequestsSuccessMale = 1
    }

    override fun recordLogin() {
        healthData.matchRequestsSkipped = 1
    }

    override fun recordStart() {
        healthData.matchRequests = 1
    }

    override fun recordEnd() {
        healthData.matchRequestsCanceled = 1
    }

    override fun recordPause() {
        healthData.matchRequestsFailure = 1
    }

    override fun recordResume() {
        healthData.matchRequestsSuccessFemale = 1
    }

    override fun recordPurchase() {
        healthData.matchRequestsNomatchWithFilter = 1
    }

    override fun recordLogout() {
        healthData.matchRequestsNomatch = 1
    }


}
