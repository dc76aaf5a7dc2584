/*
 * Hands a VIDEO_CALL push with a JSON call payload straight to FMService and follows it into a
 * ringing call. CallRepository must then hold an incoming call state, and FMService must have
 * started CallService. That service is built from the intent that was started and must put up a
 * foreground notification in the call category with a full-screen intent. The callee's profile and
 * session are written to LocalProfileStore first, so the push's calleeId matches the stored user.
 */
package com.video.chat.fcm

import android.app.Notification
import app.call.CallRepository
import app.call.CallState
import app.data.repository.local.LocalProfileStore
import app.profile.model.Profile
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.video.chat.services.CallService
import com.videochat.olivelite.R
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A VIDEO_CALL push, as the backend sends it, handed to FMService: the call rings in CallService's full-screen notification. */
@RunWith(RobolectricTestRunner::class)
class FMServiceTest {
    @Test
    fun videoCallPushRings() {
        val app = RuntimeEnvironment.getApplication()
        // The shadow media player only plays sources given media info, so the ring sound is
        // registered before the call starts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val koin = GlobalContext.get()
        val profiles = koin.get<LocalProfileStore>()
        // The stored id a is the calleeId in the push below.
        profiles.saveProfile(Gson().fromJson("""{"_id":"a","name":"Ann"}""", Profile::class.java))
        profiles.saveAuthData(AuthData("token", null, false, LoginMethod.PHONE_SMS, "a"))

        val push = RemoteMessage.Builder("server").addData("pushType", "VIDEO_CALL").addData("data",
            """{"user":{"_id":"b","name":"Bob","gender":"male"},"call":{"callId":"c1","channelId":"call_1","callerId":"b","calleeId":"a","price":60}}""").build()
        Robolectric.setupService(FMService::class.java).onMessageReceived(push)

        assertTrue(koin.get<CallRepository>().callState.valueOrNull is CallState.Incoming)
        // nextStartedService takes the intent that FMService started, and the service below is
        // built from that same intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(CallService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(CallService::class.java, started).create().startCommand(0, 1).get()
        // Gives the service at most about two seconds, 40 rounds of idling the main looper and
        // sleeping 50 ms, to post its foreground notification; the rounds after it appears do
        // nothing.
        repeat(40) { if (shadowOf(service).lastForegroundNotification == null) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        val ringing = shadowOf(service).lastForegroundNotification
        assertNotNull(ringing)
        assertEquals(Notification.CATEGORY_CALL, ringing.category)
        assertNotNull(ringing.fullScreenIntent)
    }
}
