package com.video.chat

import app.profile.AppRig
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.video.chat.ui.screens.AppActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The program's start, run in its host: the backend stand-in, ChatApp (the manifest's Application),
 * AppActivity and the start flow; prints the texts of the screen it lands on and saves its PNG.
 * Not a test of the default run: `mvn -B test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false`.
 * The display is a phone's (1080x1920: 360x640 dp at xxhdpi), and the screen is drawn at the display's size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Before fun startBackend() {
        BackendServer.start(8089)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // on a device the libraries' init providers do these two, and the display has a status bar
        AppRig.facebookInit(app)
        AppRig.workManager(app)
        AppRig.statusBar()
    }
    @After fun stopBackend() { BackendServer.stop() }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        repeat(60) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
        val root = activity.window.decorView
        val display = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, display.widthPixels, display.heightPixels)
        println("Screen: " + activity.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName })
        texts(root).forEach { println("  text: $it") }
        val bmp = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
