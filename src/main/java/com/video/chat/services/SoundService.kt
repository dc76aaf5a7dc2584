/*
 * Posts a foreground notification built from a ShowNotification that arrives as the
 * "notification_data" intent extra, optionally plays the default notification sound and vibrates,
 * then stops itself. The companion start method sends the extra, and onStartCommand reads it and
 * starts a main-thread coroutine. That coroutine awaits getNotification, which waits up to 3 s for
 * the image, and only then calls startForeground. The fields mediaPlayer and notificationData are
 * shared across starts, and onDestroy releases the player.
 */
package com.video.chat.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import app.chat.model.ShowNotification
import app.sound.SoundCompletionListener
import app.ui.views.logDebug
import app.ui.views.logErrorWithException
import coil.Coil
import coil.request.ImageRequest
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * With START_NOT_STICKY, the system does not recreate the service after killing it, so a lost
 * start is not replayed.
 */
class SoundService : Service() {
    /**
     * Each sound start releases the previous player before making a new one, and onDestroy
     * releases the last one.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * getNotification reads this field rather than a parameter, so it must be assigned before that
     * call.
     */
    var notificationData: ShowNotification? = null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra does nothing, and the cast throws if the extra holds
        // some other Serializable type.
        intent?.getSerializableExtra("notification_data")?.let { data ->
            notificationData = data as ShowNotification?
            val shown = notificationData
            this@SoundService.logDebug(
                "SoundService",
                "onStartCommand: ${notificationData}"
            )
            // The coroutine runs on Main because getNotification suspends while the image loads,
            // and startForeground is only reached after that.
            GlobalScope.launch(Dispatchers.Main) {
                // A later start may have overwritten the field before this coroutine ran, so the
                // captured value is restored first.
                notificationData = shown
                // The current millis truncated to Int serves as the id, so each start posts a
                // separate notification; the truncation can make it negative.
                startForeground(System.currentTimeMillis().toInt(), getNotification())
                if (shown?.isSound == true) {
                    // Releasing first stops a sound that is still playing from an earlier start.
                    mediaPlayer?.release()
                    mediaPlayer =
                        MediaPlayer.create(
                            applicationContext,
                            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        )?.apply {
                            isLooping = false
                            setAudioAttributes(
                                AudioAttributes.Builder()
                                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                                    .build()
                            )
                            setOnCompletionListener(
                                SoundCompletionListener(this@SoundService)
                            )
                        }
                    // If create returns null, for example when the default URI cannot be played,
                    // nothing plays and the service stops at once.
                    mediaPlayer?.start() ?: stopSelfCleanly()
                } else {
                    // Without sound the service stops itself after a short delay
                    launch {
                        delay(2000)
                        stopSelfCleanly()
                    }

                }
                if (shown?.isVibrate == true) {
                    GlobalScope.launch(Dispatchers.Main) {
                        val vibrator =
                            getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // This is a one-shot of 1000 ms at amplitude 255, the top of the 1 to
                            // 255 range.
                            vibrator.vibrate(VibrationEffect.createOneShot(1000, 255))
                        } else {
                            vibrator.vibrate(1000)
                        }
                        delay(1500)
                    }
                }
            }

        }
        return START_NOT_STICKY
    }

    /**
     * This builds the channel and the notification for the current notificationData, with title,
     * message, a tap intent to AppActivity and, when loaded, the image as large icon and big
     * picture.
     */
    suspend fun getNotification(): Notification {
        val shown = notificationData
        val channelId = "users"
        val description = channelId
        // If the image fails to load within 3 s (startForeground must follow startForegroundService
        // within seconds), the bitmap is null and the notification is shown without the picture.
        val urlBitmap = try {
            val request = ImageRequest.Builder(applicationContext)
                .data(shown?.image)
                .build()
            // On timeout withTimeoutOrNull yields null, so toBitmap is skipped and urlBitmap is
            // null.
            withTimeoutOrNull(3000) { Coil.imageLoader(applicationContext).execute(request) }?.drawable?.toBitmap()
        } catch (e: Exception) {
            logErrorWithException("SoundService", "failed image loading", e)
            null
        }
        val intent = Intent(applicationContext, AppActivity::class.java)
        intent.putExtra("notification_data", shown)
        // Each notification gets its own request code, so its PendingIntent keeps its own extras
        // and tapping an older notification opens that notification's data.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )


        val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(shown?.title)
            .setContentText(shown?.message)
            .setAutoCancel(true)
            .setLargeIcon(urlBitmap)
            .setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(urlBitmap)
            )
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setGroup(channelId)
            .setContentIntent(pendingIntent)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        // Notification channels only exist from API 26, so older versions put the silence on the
        // builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = android.app.NotificationManager.IMPORTANCE_DEFAULT

            val notificationChannel = NotificationChannel(channelId, description, importance)


            notificationChannel.setSound(
                Settings.System.DEFAULT_NOTIFICATION_URI,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .build()
            )

            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(false)

            // This second setSound overrides the first, so the channel stays silent and the sound
            // comes only from mediaPlayer; vibration is likewise left to onStartCommand.
            notificationChannel.setSound(
                null,
                null
            )

            // createNotificationChannel runs on every build; once the channel exists, the app
            // cannot change its sound or importance by creating it again.
            notificationManager.createNotificationChannel(notificationChannel)
        } else {
            notificationBuilder.setVibrate(longArrayOf(0))
                .setSound(
                    null
                )
        }
        return notificationBuilder.build()
    }

    override fun onDestroy() {
        this.logDebug("SoundService", "onDestroy")
        // Stopping before release ends playback if the service is destroyed mid-sound.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /**
     * This leaves the foreground state and stops the service, but the notification stays posted.
     */
    internal fun stopSelfCleanly() {
        logDebug("SoundService", "cleanup")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // DETACH keeps the notification visible after the service stops, so the user can still
            // tap it; auto-cancel then removes it.
            stopForeground(Service.STOP_FOREGROUND_DETACH)
        } else {
            stopForeground(false)
        }
        stopSelf()
    }

    companion object {
        /**
         * startForegroundService requires the service to call startForeground soon after it
         * starts, which is why the image wait is capped at 3 s.
         */
        fun start(context: Context, data: ShowNotification) {
            val intent = Intent(context, SoundService::class.java).putExtra("notification_data", data)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
