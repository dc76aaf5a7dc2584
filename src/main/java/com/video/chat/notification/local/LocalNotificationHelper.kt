/*
 * Shows a daily local notification and keeps it recurring. scheduleDailyNotification cancels any
 * matching alarm and sets an exact one for the next 20:00, which broadcasts back to this receiver.
 * On receipt, onReceive launches a coroutine that reads the notification settings and posts the
 * notification only when daily notifications are enabled. It also reschedules the next alarm at
 * once on the calling thread. The title and body come at random from five resource pairs, each
 * formatted with code points turned into strings.
 */
package com.video.chat.notification.local

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.ui.views.codePointToString
import app.settings.interactor.GetNotificationSettingsInteractor
import com.videochat.olivelite.R
import com.video.chat.ui.screens.AppActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import kotlin.random.Random

class LocalNotificationHelper : BroadcastReceiver(), KoinComponent {

    /**
     * Resolved through Koin on first access; gives the settings read before each notification.
     */
    private val lazyService: GetNotificationSettingsInteractor by inject()

    companion object {
        // Used as the alarm's request code by onReceive and as the selector passed to
        // showNotification.
        const val requestCode = 0

        @JvmStatic
        fun scheduleDailyNotification(context: Context, requestCode: Int, action: String) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).apply {
                // Cancelling first removes any pending alarm whose intent matches the same request
                // code and action, so repeated calls leave one alarm.
                cancel(
                    PendingIntent.getBroadcast(
                        context, requestCode, Intent(context, LocalNotificationHelper::class.java).apply {
                            this.action = action
                        }, 0
                    )
                )
            }
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).apply {
                val pendingIntent = PendingIntent.getBroadcast(
                    context, requestCode, Intent(context, LocalNotificationHelper::class.java).apply {
                        this.action = action
                    }, 0
                )
                // Next 20:00, moved to the following day once that hour has begun
                val calendar = (Calendar.getInstance().clone() as Calendar).apply {
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                    // The hour is checked before it is set to 20. At 19:45 the alarm lands on
                    // today's 20:00; at 20:10 or 23:30 it moves to tomorrow's 20:00.
                    if (get(Calendar.HOUR_OF_DAY) >= 20) {
                        add(Calendar.DAY_OF_YEAR, 1)
                    }
                    set(Calendar.HOUR_OF_DAY, 20)
                }
                // RTC uses wall-clock time and does not wake the device, so delivery can wait
                // until the device is next awake.
                setExact(
                    AlarmManager.RTC,
                    calendar.timeInMillis,
                    pendingIntent,
                )
            }
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun onReceive(context: Context?, intent: Intent?) {
        // The settings lookup is a suspend call, so it runs in a coroutine, and onReceive returns
        // without waiting for it.
        GlobalScope.launch(Dispatchers.Default) {
            showDailyNotification(context)
        }
        // Rescheduling runs on every receipt, whether or not the notification is shown, so the
        // daily chain goes on; context must be non-null here.
        scheduleDailyNotification(context!!, requestCode, "daily_notification")
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private suspend fun showDailyNotification(context: Context?) {
        val notificationSettings = lazyService.doWork()
        // A null setting is treated like false, and nothing is shown.
        if (notificationSettings.dailyNotificationsEnabled == true) {
            showNotification(
                context!!,
                LocalNotificationHelper.requestCode
            )
        }
    }

    private fun showNotification(context: Context, requestCode: Int) {
        // The channel id and name are both the app name. The builder below uses the same id, so
        // the notification posts to this channel, which is created again on every call.
        val notificationManager =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
                // Notification channels exist only from Android O on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel(
                        context.getString(R.string.app_name),
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT,
                    )
                    this.createNotificationChannel(notificationChannel)
                }
            }

        val intent = Intent(context, AppActivity::class.java).apply {
            // Together these flags reuse an AppActivity already at the top of its task instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so only the
        // newest notification's tap intent stays valid.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT
        )

        val title: String
        val text: String
        when (requestCode) {
            else -> {
                // The value is 0 to 4 and picks the title and body with the same index, so 3 gives
                // title_3 and body_3. Value 0 falls to both else branches, so each of the five
                // pairs has one chance in five.
                val randomInt = Random.nextInt(5)
                title = when (randomInt) {
                    2 -> context.getString(R.string.notification_daily_title_2, 0x1F44F.codePointToString())
                    3 -> context.getString(R.string.notification_daily_title_3, 0x1F440.codePointToString())
                    4 -> context.getString(R.string.notification_daily_title_4, 0x1F60D.codePointToString())
                    // This title takes two format arguments, and both are the same code point.
                    1 -> context.getString(
                        R.string.notification_daily_title_1,
                        0x1F929.codePointToString(),
                        0x1F929.codePointToString()
                    )
                    else -> context.getString(R.string.notification_daily_title_0, 0x1F525.codePointToString())
                }
                text = when (randomInt) {
                    2 -> context.getString(R.string.notification_daily_body_2, 0x1F48C.codePointToString())
                    3 -> context.getString(R.string.notification_daily_body_3, 0x1F4FD.codePointToString())
                    4 -> context.getString(R.string.notification_daily_body_4, 0x1F91F.codePointToString())
                    1 -> context.getString(R.string.notification_daily_body_1, 0x1F917.codePointToString())
                    else -> context.getString(R.string.notification_daily_body_0, 0x1F60E.codePointToString())
                }
            }
        }

        val notificationBuilder =
            NotificationCompat.Builder(context, context.getString(R.string.app_name)).apply {
                setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                setSmallIcon(R.drawable.ic_notification)
                setAutoCancel(true)
                setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                setContentTitle(title)
                setContentText(text)
                setContentIntent(pendingIntent)
                setWhen(System.currentTimeMillis())
                setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_LIGHTS)
                // A pattern of one zero-length delay holds no vibration steps.
                setVibrate(longArrayOf(0L))
            }
        // The fixed id 0 means a new daily notification replaces the previous one if it is still
        // shown.
        notificationManager.notify(
            0,
            notificationBuilder.build()
        )
    }
}
