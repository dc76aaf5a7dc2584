/*
 * Shows a notification asking the user to finish registration, which opens AppActivity when
 * tapped. start queues the worker as unique work under a fixed name, and cancel cancels that same
 * name, so at most one such request is pending at a time. doWork builds two notifications from the
 * same type, title and text through NotificationFactory and passes both to postNotification, then
 * reports success.
 */
package com.video.chat.services.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.ui.views.logDebug
import app.notification.NotificationFactory
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R

class CompleteRegistrationWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val context = applicationContext

        // Request code 0 with FLAG_UPDATE_CURRENT means each run reuses the same PendingIntent for
        // AppActivity instead of creating a new one, and FLAG_IMMUTABLE stops other apps from
        // changing it.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, AppActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val name = context.getString(R.string.app_name)
        val content = context.getString(R.string.notification_complete_registration)

        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(content)
        val icon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
        // The same type string goes to every NotificationFactory call below, so both notifications
        // and the post step share it.
        val type = "complete_notification"

        val notification = NotificationFactory.buildCallNotification(
            context,
            type,
            name,
            bigTextStyle,
            icon,
            content,
            name,
            pendingIntent
        )
        val message = NotificationFactory.buildMessageNotification(
            context,
            type,
            name,
            content,
            name,
            pendingIntent
        )
        // The ids are the fixed values 1238 and 1238 + 1, so every run of this worker posts with the same ids.
        NotificationFactory.postNotification(
            context,
            type,
            name,
            1238,
            1238 + 1,
            notification,
            message
        )
        // No path returns retry or failure, so WorkManager never reschedules this work.
        return Result.success()
    }

    companion object {
        fun start(context: Context) {
            // With KEEP, calling start while a request with this name is still queued or running
            // drops the new request.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "CompleteRegistrationWorker",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequestBuilder<CompleteRegistrationWorker>().build(),
            )
        }

        fun cancel(context: Context) {
            context.run {
                logDebug(
                    this@Companion,
                    "CompleteRegistrationWorker",
                    "cancel CompleteRegistrationWorker",
                )
                // The name must match the one used in start, or the queued request is not found.
                WorkManager.getInstance(this).cancelUniqueWork(
                    "CompleteRegistrationWorker",
                )
            }
        }
    }
}
