/*
 * Runs as foreground work that shows a low-importance "Loading" notification for about five
 * seconds, then removes it and reports success. On Android O and later it first creates a channel
 * whose id, name and description are all the type string, because the notification must belong to
 * an existing channel. The same id is used for setForeground and for the later cancel, which is
 * what removes the notification.
 */
package com.video.chat.services.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.notification.NotificationFactory
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import kotlinx.coroutines.delay

class ForegroundNotificationWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val context = applicationContext

        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, AppActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val name = context.getString(R.string.app_name)
        val content = "Loading"

        val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        val type = "loading"

        val notification = NotificationFactory.buildCallNotification(
            context,
            type,
            name,
            null,
            icon,
            content,
            "loading",
            pendingIntent
        )

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(type, type, importance)
            mChannel.description = type
            manager.createNotificationChannel(mChannel)
        }

        NotificationFactory.buildMessageNotification(
            context,
            type,
            context.getString(R.string.app_name),
            content,
            type,
            pendingIntent
        )
        // cancel below uses this id, so both calls must use the same value.
        val id = 336650556
        setForeground(ForegroundInfo(id, notification))
        // Keep the loading notification visible briefly, then remove it.
        delay(5000)
        // Removes the notification once the five-second delay has passed.
        manager.cancel(id)
        return Result.success()
    }
}
