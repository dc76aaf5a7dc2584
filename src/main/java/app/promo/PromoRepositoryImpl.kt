/*
 * Decides whether a five-minute one-time promo countdown applies and, if so, builds a flow of
 * remaining milliseconds. getTimerFlow reads the role from the profile store, launch statistics
 * from the tracker, and the paid flag and start date from PromoPrefs. It may rewrite the start
 * date before deciding. markOneTimePromoPaid sets the flag that a running flow checks every
 * second, so the countdown stops early.
 */
package app.promo

import app.data.prefs.LaunchTracker
import app.data.repository.local.LocalProfileStore
import app.profile.model.UserRole
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import utils.UiUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PromoRepositoryImpl(
    private val promoPrefs: PromoPrefs,
    private val usageStats: LaunchTracker,
) : PromoRepository, KoinComponent {

    private var counter = 0

    private val service by lazy { UiUtils.koin().get<LocalProfileStore>() }

    private val promoDays = listOf(16, 31, 51)
    private val fallbackDays = listOf(6, 41)

    private val timerDelayMs = 5 * 60 * 1000 // 5 минут

    override fun getTimerFlow(): Flow<Long>? {
        // Users with the QUEEN role never get a timer.
        if (service.profileState.value.role == UserRole.QUEEN) {
            return null
        }

        val start = promoPrefs.oneTimePromoTimeStart
        // Days are compared as yyyy-MM-dd strings in the default time zone. A start at 23:59 and a
        // check at 00:01 therefore count as different days.
        val startDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start)
        val todayDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val timerStartSameDay = startDateStr == todayDateStr

        val isConditionPassed = !promoPrefs.oneTimePromoPaid && (
                (usageStats.wasLaunchedToday() && usageStats.getLaunchCount() == 3) ||
                        (!usageStats.wasLaunchedToday() && usageStats.getStreakDays() == 1)
                )

        // The timer is restarted at most once per day
        if (!timerStartSameDay && isConditionPassed) {
            promoPrefs.oneTimePromoTimeStart = Date()
        }

        // For example, with a start at 12:00 and a check at 12:03, the cutoff is 11:58, so a flow
        // is returned. At 12:06 the cutoff is 12:01 and null is returned.
        val st = Date(Date().time - timerDelayMs)
        if (promoPrefs.oneTimePromoTimeStart.before(st)) {
            return null
        }

        // The start date is read again when collection begins. Capacity 0 with DROP_OLDEST means
        // emission never waits, and a slow collector sees only the latest value.
        return flow {
            val ts = promoPrefs.oneTimePromoTimeStart
            val end = Date(ts.time + timerDelayMs)

            while (Date().before(end)) {
                if (promoPrefs.oneTimePromoPaid) break
                val diff = end.time - Date().time
                emit(diff)
                delay(1000)
            }
        }.buffer(capacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    override fun markOneTimePromoPaid() {
        promoPrefs.oneTimePromoPaid = true
    }

    override fun incrementCounter() {
        counter += 1
    }
}
