/*
 * Delivers pushes shaped as the backend sends them straight to FMService and checks the outcome of
 * each. Moderation pushes must update the stored profile and notify, and chat pushes must store
 * the message and notify. A promo push must start SoundService, whose notification opens the
 * subscription sheet; a new token must queue device-info work; and Decline on a ringing call must
 * end it on the backend. Payloads are the backend's own pushes or are serialized with the app's
 * Gson. The helpers poll the shadow NotificationManager by channel and reset Koin and the backend
 * after each test.
 */
package com.video.chat.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.chat.db.MessageDao
import app.chat.model.ChatMessage
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.chat.model2.MessageType
import app.profile.AppRig
import app.social.model.User
import app.users.UsersGateway
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.NoNudityDialog
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.video.chat.services.CallReceiver
import com.video.chat.services.CallService
import com.video.chat.services.SoundService
import com.video.chat.services.workers.SendAppInfoWorker
import com.videochat.olivelite.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Pushes as the backend sends them, handed to FMService (the push server is outside): each reaches its result. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read looks up the notification service again.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val gson by lazy { GlobalContext.get().get<Gson>() } // the app's, as its senders use it

    @Before fun start() = AppRig.start()
    @After fun stop() { stopKoin(); BackendServer.stop() }

    /**
     * Builds a fresh FMService for each push; a String payload is sent as it is and anything else
     * is serialized with the app's Gson, so tests can pass maps, models or backend JSON.
     */
    private fun push(type: String, data: Any) = Robolectric.setupService(FMService::class.java).onMessageReceived(
        RemoteMessage.Builder("server").addData("pushType", type).addData("data", data as? String ?: gson.toJson(data)).build())
    /**
     * Waits until at least count notifications are on the channel, then returns all those on it.
     */
    private fun posted(channel: String, count: Int = 1): List<Notification> {
        AppRig.idle { notifications.allNotifications.count { it.channelId == channel } >= count }
        return notifications.allNotifications.filter { it.channelId == channel }
    }
    /**
     * A missing title extra gives the text null rather than a null value.
     */
    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    /** A picture whose server takes the connection and never answers. */
    private fun slowPicture() = java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1")).let { "http://127.0.0.1:${it.localPort}/a.png" }

    @Test
    fun moderationPushesSaveProfileAndNotify() {
        val me = BackendServer.createUser("Ann", "female", "ann@example.com")
        AppRig.signIn(me)
        // The backend's profile JSON with the name changed, which the store must take from the
        // approve push.
        val approved = BackendServer.profile(me).apply { addProperty("name", "Anna") }
        push("NAME_APPROVE", mapOf("profile" to approved))
        assertEquals(app.getString(R.string.notification_name_approved_title), title(posted("moderation").last()))
        assertEquals("Anna", AppRig.store.profile.name)

        // The decline push carries the server's profile with the old name, so the store goes back
        // to it; the count of 2 waits for the second moderation notification.
        push("AVATAR_DECLINE", mapOf("profile" to BackendServer.profile(me)))
        assertEquals(app.getString(R.string.notification_avatar_declined_title), title(posted("moderation", 2).last()))
        assertEquals("Ann", AppRig.store.profile.name)

        // This push takes the profile as a raw string, and its notification is matched by title on
        // any channel.
        push("UNBAN_MATCHING", BackendServer.profile(me).toString())
        AppRig.idle { notifications.allNotifications.any { title(it) == app.getString(R.string.notification_matching_unban_body) } }
        assertTrue(notifications.allNotifications.any { title(it) == app.getString(R.string.notification_matching_unban_body) })
    }

    @Test
    fun chatPushesStoreMessageNotifyGiftAndNudityShowsDialog() {
        val me = BackendServer.createUser("Bea", "female", "bea@example.com")
        val other = BackendServer.createUser("Ann", "male", "ann@example.com", coins = 1000)
        AppRig.signIn(me)
        val ann = gson.fromJson(BackendServer.profile(other), User::class.java)
        runBlocking { GlobalContext.get().get<UsersGateway>().saveUser(ann) } // they have chatted before
        // Ann's app pushes her text to Bea (what InstantMessagesGatewayImpl sends)
        push("CHAT_MESSAGE", ChatMessage(InstantMessage(7L, MessageType.TEXT, me, other, me, "hi Bea", status = MessageStatus.SENT), ann))
        val dao = GlobalContext.get().get<MessageDao>()
        // Polls the stored page of messages between the two users until the pushed text arrives.
        AppRig.idle { runBlocking(Dispatchers.IO) { dao.listPage(me, other, 10) }.isNotEmpty() }
        assertEquals("hi Bea", runBlocking(Dispatchers.IO) { dao.listPage(me, other, 10) }.single().message)

        // Ann sends Bea a gift (backend /sendGift pushes CHAT_GIFT); the app is in the background
        val gift = BackendServer.gifts.first()
        // The other user's token authorizes /sendGift, so the backend records the gift and queues
        // a CHAT_GIFT push for the receiver, which the next line delivers.
        OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "sendGift").header("Authorization", BackendServer.token(other))
            .post("""{"giftId":"${gift._id}","receiverId":"$me"}""".toRequestBody()).build()).execute().close()
        push("CHAT_GIFT", BackendServer.pushesTo(me).single { it.type == "CHAT_GIFT" }.data.toString())
        assertEquals(3, posted("messages", 3).size) // Ann's text, her gift, and the summary of her conversation

        // moderation found nudity in Bea's own video: the open app shows the dialog
        val activity = AppRig.launch()
        push("PORN_DETECTED", "{}")
        AppRig.idle { AppRig.find(activity.supportFragmentManager, NoNudityDialog::class.java) != null }
        assertNotNull(AppRig.find(activity.supportFragmentManager, NoNudityDialog::class.java))
    }

    @Test
    fun promoPushShowsNotificationThatOpensSubscription() {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com")
        AppRig.signIn(me)
        // The image points at the silent socket, so showing the notification must not wait for the
        // picture.
        push("NOTIFICATION", mapOf("title" to "50% off", "message" to "Today only", "image" to slowPicture(), "vibrate" to true, "analytics_event" to "promo_50"))
        // Skips other started services until SoundService's intent; first() throws if that intent
        // never comes, because the sequence ends at the first null.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SoundService::class.java.name }
        val begun = System.nanoTime()
        val service = Robolectric.buildService(SoundService::class.java, started).create().startCommand(0, 1).get()
        AppRig.idle { shadowOf(service).lastForegroundNotification != null }
        // 5e9 ns is five seconds, counted from building the service to its foreground
        // notification.
        assertTrue(System.nanoTime() - begun < 5e9) // in front within the system's few seconds, without the slow picture
        val shown = shadowOf(service).lastForegroundNotification
        assertEquals("50% off", title(shown))

        // a tap opens the app with the promo: a free user gets the subscription sheet
        val activity = AppRig.launch(shadowOf(shown.contentIntent).savedIntent)
        var sheet: BuySubscriptionFragment? = null
        AppRig.idle { sheet = AppRig.find(activity.supportFragmentManager, BuySubscriptionFragment::class.java); sheet != null }
        // The sheet's referrer is the push's analytics event with the suffix _opened.
        assertEquals("promo_50_opened", sheet!!.requireArguments().getSerializable("referrer"))
    }

    @Test
    fun newTokenSendsDeviceInfo() {
        val me = BackendServer.createUser("Ann", "male", "ann@example.com")
        AppRig.signIn(me)
        Robolectric.setupService(FMService::class.java).onNewToken("fcm-token-1")
        // onNewToken must have queued exactly one job tagged with SendAppInfoWorker's class name.
        val work = androidx.work.WorkManager.getInstance(app).getWorkInfosByTag(SendAppInfoWorker::class.java.name)
        assertEquals(1, work.get().size)
    }

    @Test
    fun declineOnRingingNotificationCancelsCallAndStopsService() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.ring}"), ShadowMediaPlayer.MediaInfo(3000, 0))
        val caller = BackendServer.createUser("Ann", "male", "ann@example.com")
        slowPicture().let { BackendServer.acc(caller).avatar = backend.Pic("p1", it, it) } // the ringing notification comes without it
        val me = BackendServer.createUser("Bea", "female", "bea@example.com")
        AppRig.signIn(me)
        // The caller starts a call to the signed-in user through the backend, which queues the
        // VIDEO_CALL push delivered next.
        OkHttpClient().newCall(Request.Builder().url(BackendServer.baseUrl + "call/$me/friendsList").header("Authorization", BackendServer.token(caller))
            .post("".toRequestBody()).build()).execute().close()
        push("VIDEO_CALL", BackendServer.pushesTo(me).single { it.type == "VIDEO_CALL" }.data.toString())
        val service = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        AppRig.idle { shadowOf(service).lastForegroundNotification != null }

        // the notification's Decline button
        PendingIntent.getBroadcast(app, 0, Intent(app, CallReceiver::class.java).setAction("decline"), PendingIntent.FLAG_NO_CREATE).send()
        // Waits until the backend's single call has an end time and the service has stopped
        // itself.
        AppRig.idle { BackendServer.calls.values.single().ended != null && shadowOf(service).isStoppedBySelf }
        assertNotNull(BackendServer.calls.values.single().ended)
        // Ending the call must make the backend push VIDEO_CALL_END to the caller.
        assertTrue(BackendServer.pushesTo(caller).any { it.type == "VIDEO_CALL_END" })
        assertEquals(CallService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
