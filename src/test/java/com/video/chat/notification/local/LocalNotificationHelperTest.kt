/*
 * Drives the shadows of the Robolectric application's AlarmManager and NotificationManager. It
 * waits for a scheduled alarm and checks its hour, fires that alarm's PendingIntent, and then
 * expects exactly one notification with a title and an alarm still scheduled.
 */
package com.video.chat.notification.local

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** ChatApp arms the 20:00 reminder; when the alarm fires, the daily notification is posted and the alarm re-armed. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationHelperTest {
    @Test
    fun dailyReminderFires() {
        val app = RuntimeEnvironment.getApplication()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Polls up to 60 times, 50 ms apart, about 3 s in all, and never fails by itself; if
        // nothing is scheduled by then, the !! on the next line throws.
        repeat(60) { if (alarms.scheduledAlarms.isEmpty()) Thread.sleep(50) }
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(20, Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }.get(Calendar.HOUR_OF_DAY))

        alarm.operation!!.send()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Each round idles the main looper so that work posted there after send() can run; it
        // stops early once a notification exists.
        repeat(60) { if (notifications.allNotifications.isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        assertEquals(1, notifications.allNotifications.size)
        assertTrue(notifications.allNotifications[0].extras.getCharSequence("android.title")!!.isNotBlank())
        assertNotNull(alarms.nextScheduledAlarm)
    }
}
