/*
 * Contract for counting app launches, implemented over AppDataStore by LaunchTrackerImpl.
 */
package app.data.prefs

interface LaunchTracker {

    fun getLaunchCount(): Int

    fun wasLaunchedToday(): Boolean

    fun recordLaunch()

    fun getStreakDays(): Int
}
