/*
 * Launches AppActivity against the in-process BackendServer, waits until a fragment is attached,
 * pauses the activity and then waits for notification id 1238, whose text must equal the
 * notification_complete_registration string. The @Before steps start the server on port 8089 and
 * call AppRig's facebookInit and workManager before any activity is built, and @After stops the
 * server so the next test can take the port again.
 */
package com.video.chat.services.workers

import app.profile.AppRig
import android.app.NotificationManager
import android.content.Context
import backend.BackendServer
import com.video.chat.ui.screens.AppActivity
import com.videochat.olivelite.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A new install left on the welcome screen: pausing AppActivity runs CompleteRegistrationWorker, which posts the reminder. */
@RunWith(RobolectricTestRunner::class)
class CompleteRegistrationWorkerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        BackendServer.start(8089)
        AppRig.facebookInit(app)
        AppRig.workManager(app)
    }
    @After fun stop() { BackendServer.stop() }

    /**
     * Runs up to 100 rounds. Each round idles the main looper for 100 ms of shadow time and sleeps
     * 50 ms of real time, so work on other threads can finish. It returns as soon as done() is
     * true and never fails by itself, so a timeout shows up as a failing assertion after it.
     */
    private fun idleUntil(done: () -> Boolean) =
        repeat(100) { if (!done()) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) } }

    @Test
    fun pauseBeforeSignupPostsReminder() {
        val screen = Robolectric.buildActivity(AppActivity::class.java).setup()
        idleUntil { screen.get().supportFragmentManager.fragments.isNotEmpty() }
        screen.pause()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        idleUntil { notifications.getNotification(1238) != null }
        assertEquals(app.getString(R.string.notification_complete_registration),
            notifications.getNotification(1238)!!.extras.getCharSequence("android.text").toString())
    }
}
