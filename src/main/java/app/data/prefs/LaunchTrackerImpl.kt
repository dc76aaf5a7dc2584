/*
 * Stores launch statistics in AppDataStore. recordLaunch sets a first-launch date once, increments
 * a total counter, and keeps a per-day counter keyed by a yyyy-MM-dd string. The getters read
 * those stored values back.
 */
package app.data.prefs

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LaunchTrackerImpl(private val appPrefs: AppDataStore) : LaunchTracker {

    override fun getLaunchCount(): Int {
        return appPrefs.sessionCounter
    }

    override fun wasLaunchedToday(): Boolean {
        val lastLaunchDate = appPrefs.firstLaunchDate
        // Both dates are reduced to yyyy-MM-dd in the default locale and time zone, so 00:01 and
        // 23:59 on one day compare equal.
        val formattedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(lastLaunchDate)
        val todayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        return formattedDate == todayDate
    }

    override fun recordLaunch() {
        // set first launch date if not yet set
        if (appPrefs.firstLaunchDate.time == 0L) {
            appPrefs.firstLaunchDate = Date()
        }
        // Increment the launch count
        appPrefs.sessionCounter++

        // Count launches within the current day
        val currentTime = System.currentTimeMillis()
        val dayLaunched = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(currentTime))

        // A new day restarts the count at 1. For example, two launches today and one tomorrow
        // leave 1.
        if (dayLaunched == appPrefs.lastLaunchDay) {
            appPrefs.daySessionCounter++
        } else {
            appPrefs.lastLaunchDay = dayLaunched
            appPrefs.daySessionCounter = 1
        }
    }

    override fun getStreakDays(): Int {
        return appPrefs.daySessionCounter
    }
}
