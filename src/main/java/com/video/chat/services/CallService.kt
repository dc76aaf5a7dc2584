/*
 * Rings for an incoming video call: a foreground service shows a call notification with accept and
 * decline buttons, vibrates, and plays a looping ring until the call settles or the service is
 * stopped. The companion's start passes a VideoCallPush in the intent, and onStartCommand runs the
 * work in a coroutine on serviceScope: load the avatar, build intents and the custom view, call
 * startForeground, then start vibration, sound and a call-state subscription. That subscription
 * calls stopSelf when the repository reports Idle, and onDestroy tears down the coroutines, the
 * vibration job and the MediaPlayer.
 */
package com.video.chat.services

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import app.call.CallInfo
import app.call.CallRepository
import app.call.CallState
import app.call.VideoCallPush
import app.ui.views.logDebug
import app.model.queen.QueenStatus
import app.social.model.Gender
import com.video.chat.ui.screens.AppActivity
import com.video.chat.ui.screens.CallActivity
import com.videochat.olivelite.R
import utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent

/**
 * Only one ring is active at a time: each start command cancels the previous vibration job and
 * releases the previous player before replacing them.
 */
class CallService : Service(), KoinComponent {

    /**
     * Runs in GlobalScope, not serviceScope, so cancelling serviceScope does not stop it;
     * onDestroy and the next start command cancel it directly.
     */
    private var serviceJob: Job? = null
    /**
     * Child of the call-state coroutine, so cancelling serviceScope also cancels it.
     */
    private var callTimeoutJob: Job? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The SupervisorJob keeps one failing child from cancelling the rest, and the Main dispatcher
     * lets launched code touch views and call startForeground directly.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


    /**
     * Resolved on first use from the container returned by getKoin below.
     */
    private val callManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<CallRepository>() }

    /**
     * Makes every get() in this class resolve from UiUtils.koin().
     */
    override fun getKoin() = UiUtils.koin()

    /**
     * Never throws for a failed load: errors and the timeout end up as a null image, which is then
     * replaced by a gendered placeholder.
     */
    suspend fun createBitmap(
        videoCall: VideoCallPush,
    ): Bitmap? {
        var image: Bitmap? = null
        try {
            val url = videoCall.user?.avatar?.pictureCropped
            val loader = Coil.imageLoader(applicationContext)
            val request = ImageRequest.Builder(applicationContext)
                .data(url)
                .transformations(CircleCropTransformation())
                .build()
            // At most 3 s: startForeground must follow startForegroundService within seconds, and
            // the placeholder below stands in for a slower avatar.
            val result = withTimeoutOrNull(3000) { loader.execute(request) }
            try {
                // toBitmap may fail on some drawables; the failure is swallowed so the placeholder
                // is used instead.
                image = result?.drawable?.toBitmap()
            } catch (e: Exception) {
            }
        } catch (e: Exception) {

        }
        // Fall back to a bundled placeholder when the avatar could not be loaded
        if (image == null) {
            // Any gender other than MALE, including a null user or gender, falls to the
            // store_queen drawable.
            image = if (videoCall.user?.getGender() == Gender.MALE)
                BitmapFactory.decodeResource(applicationContext.resources, R.drawable.store_aratar)
            else BitmapFactory.decodeResource(applicationContext.resources, R.drawable.store_queen)

        }

        // Null only if decodeResource itself could not decode the placeholder.
        return image
    }



    /**
     * Cancelling serviceScope stops any notification setup still running and the call-state
     * subscription with its timeout.
     */
    override fun onDestroy() {
        serviceScope.cancel()
        serviceJob?.cancel()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        logDebug("CallService", "onDestroy")
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Without the ingoing_call_user_id extra nothing is launched and the service only returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        logDebug("CallService", "onStartCommand")
        intent?.getSerializableExtra("ingoing_call_user_id")?.let { _videoCall ->
            serviceScope.launch {
                // The extra must be a VideoCallPush; anything else throws here inside the
                // coroutine.
                val videoCall = _videoCall as VideoCallPush

                logDebug("CallService", "onStartCommand: $videoCall")
                val image = createBitmap(videoCall)
                // The avatar load can take up to 3 s; if onDestroy cancelled the scope meanwhile,
                // no notification or ring is started.
                if (!isActive) return@launch

                this@CallService.logDebug("CallService", "createNotification. videoCall: $videoCall, image: $image")

                // On a locked screen the call opens in CallActivity, otherwise in AppActivity;
                // this intent becomes the full-screen intent.
                val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                val acceptActivityIntent =
                    if (km.isKeyguardLocked) Intent(applicationContext, CallActivity::class.java)
                    else Intent(applicationContext, AppActivity::class.java)
                acceptActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                acceptActivityIntent.putExtras(Bundle().apply {
                    putSerializable("ingoing_call_user_id", videoCall)
                })
                val declineActivityIntent = Intent(applicationContext, CallReceiver::class.java)
                declineActivityIntent.action = "decline"
                declineActivityIntent.putExtras(Bundle().apply {
                    // The same CallInfo shape is built for the timeout below, with price 0 when
                    // the call or its price is missing.
                    putSerializable("call_info", CallInfo(videoCall.call?.callId, videoCall.call?.channelId, videoCall.call?.price ?: 0, QueenStatus.ONLINE))
                })
                // FLAG_UPDATE_CURRENT with request code 0 means a later call replaces the extras
                // of the earlier pending broadcast rather than creating a second one.
                val pendingIntent1 =
                    PendingIntent.getBroadcast(
                        applicationContext,
                        0,
                        declineActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                val acceptMainActivityIntent =
                    if (km.isKeyguardLocked) Intent(applicationContext, CallActivity::class.java)
                    else Intent(applicationContext, AppActivity::class.java)
                acceptMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                acceptMainActivityIntent.putExtras(Bundle().apply {
                    putSerializable("ingoing_call_user_id", videoCall)
                    // These two flags tell the opened screen that the accept button was pressed,
                    // unlike the full-screen intent, which carries only the push.
                    putBoolean("auto_accept", true)
                    putBoolean("from_notification", true)
                })
                val pendingIntent3 =
                    PendingIntent.getActivity(
                        applicationContext,
                        0,
                        acceptMainActivityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )

                val name = videoCall.user?.name ?: "Somebody"

                val contentView = RemoteViews(packageName, R.layout.call_notification)
                contentView.setOnClickPendingIntent(R.id.decline, pendingIntent1)
                contentView.setOnClickPendingIntent(R.id.accept, pendingIntent3)
                contentView.setTextViewText(R.id.name, name)
                // Reached only with a non-null image, which createBitmap almost always supplies;
                // the else branch is a second fallback.
                if (image != null) contentView.setImageViewBitmap(R.id.avatar, image)
                else {
                    contentView.setImageViewResource(
                        R.id.avatar,
                        when(videoCall.user?.getGender()) {
                            Gender.FEMALE -> R.drawable.call_avatar_female
                            Gender.MALE -> R.drawable.call_avatar_male
                            else -> R.drawable.store_callwait
                        }
                    )

                }


                // The channel id must match the channel created below on Android O and later.
                val builder = NotificationCompat.Builder(applicationContext, "callInfo")
                builder.setSmallIcon(R.drawable.nu_ic_notification)
                builder.color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
                builder.setCustomContentView(contentView)
                builder.priority = Notification.PRIORITY_HIGH
                builder.setCategory(Notification.CATEGORY_CALL)
                // Uses request code 1 so it does not merge with pendingIntent3: both target the
                // same activity, and extras do not count when pending intents are matched.
                builder.setFullScreenIntent(
                    PendingIntent.getActivity(applicationContext, 1, acceptActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT),
                    true
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channelId = "callInfo"
                    val channelName = "callInfo"
                    val channelPriority = NotificationManager.IMPORTANCE_HIGH
                    val chan =
                        NotificationChannel(channelId, channelName, channelPriority)
                    chan.lightColor = Color.BLUE
                    chan.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    val notificationManager = NotificationManagerCompat.from(this@CallService)
                    // Every existing channel of the app is deleted and callInfo is recreated, so
                    // its importance and lockscreen visibility are reset on each incoming call.
                    notificationManager.notificationChannels
                        .forEach { notificationManager.deleteNotificationChannel(it.id) }
                    notificationManager.createNotificationChannel(chan)
                }

                val intent = Intent(applicationContext, AppActivity::class.java)
                intent.putExtra("ingoing_call_user_id", videoCall)
                val notification = builder.build()
                logDebug("CallService", "startForegraund")
                // A fixed id makes each later call replace this notification.
                startForeground(1111, notification)

                // Each pass buzzes for 1000 ms at full amplitude (255), then waits 2500 ms, so a
                // buzz starts every 2.5 s with a 1.5 s pause. The loop ends when onDestroy or a
                // later call cancels this job.
                serviceJob?.cancel()
                serviceJob = GlobalScope.launch(Dispatchers.Main) {
                    val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    while (isActive) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            v.vibrate(
                                VibrationEffect.createOneShot(
                                    1000,
                                    255
                                )
                            )
                        } else {
                            v.vibrate(1000)
                        }

                        delay(2500)
                    }
                }
                // Loops until onDestroy or a later call stops and releases it. The legacy
                // STREAM_MUSIC type makes the ring follow the media volume.
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = MediaPlayer.create(applicationContext, R.raw.ring).apply {
                    isLooping = true
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build()
                    )
                    start()
                }

                // The subscription coroutine is a child of the serviceScope coroutine, so
                // onDestroy cancels it and its timeout.
                launch(Dispatchers.Default) {
                    val flow = callManager.callState.openSubscription()
                    // Ends the call if it is not answered in time
                    callTimeoutJob = launch {
                        // 40 × 1000 = 40 000 ms, which is 40 s of ringing before endCall is
                        // requested.
                        delay(40*1000)
                        callManager.endCall(CallInfo(videoCall.call?.callId,
                            videoCall.call?.channelId, videoCall.call?.price ?: 0, QueenStatus.ONLINE))
                    }
                    flow.consumeEach { callState ->
                        when(callState) {
                            // Idle ends the loop by cancelling the subscription, and stopSelf
                            // leads to onDestroy, which silences the ring.
                            CallState.Idle -> {
                                callTimeoutJob?.cancel()
                                flow.cancel()
                                stopSelf()
                            }
                            is CallState.InCall -> {
                                // An answered call only cancels the timeout; the ring stops when
                                // the service is stopped.
                                callTimeoutJob?.cancel()
                            }
                            else -> Unit
                        }
                    }
                }
            }
        }
        // If the system kills the service, it is not recreated, so a ring never restarts without a
        // new push.
        return START_NOT_STICKY
    }


    companion object {
        /**
         * Starts the ringing foreground service for the incoming call push.
         */
        fun start(context: Context, call: VideoCallPush) {
            // startForegroundService obliges the service to call startForeground soon, which is
            // why the avatar load is capped.
            logDebug("CallService", "start")
            val intent = Intent(context, CallService::class.java).putExtra("ingoing_call_user_id", call)
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * A resumed app screen shows the call itself, so the ringing notification stops.
         */
        fun bind(context: Context) = stop(context)

        /**
         * Behaves like bind: stopping the service ends the ring and vibration through onDestroy.
         */
        fun onCallScreenResumed(context: Context) = stop(context)

        /**
         * Safe to call when the service is not running; stopService then has nothing to stop.
         */
        fun stop(context: Context) {
            logDebug("CallService", "stop")
            val intent = android.content.Intent(context, CallService::class.java)
            context.stopService(intent)
        }
    }
}
