package app.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.data.repository.local.LocalProfileStore
import app.profile.model.Profile
import backend.BackendServer
import com.google.gson.Gson
import com.video.chat.ui.screens.AppActivity
import d.a.a.o.model.AuthData
import d.a.a.o.model.LoginMethod
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The program in its host (as StartRun starts it) with a signed-in user of the backend stand-in. */
object AppRig {
    val store get() = GlobalContext.get().get<LocalProfileStore>()

    fun start() {
        // the app's resources name port 8089; another run on this host may hold it for a while
        for (i in 1..60) try { BackendServer.start(8089); break } catch (e: java.net.BindException) { Thread.sleep(2000) }
        val app = RuntimeEnvironment.getApplication()
        // granted at install on a device (the manifest asks for it); a signed-in start configures RevenueCat, which checks it
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET)
        facebookInit(app)
        // a device has one; logins and RevenueCat read it
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4")
        workManager(app)
        statusBar()
    }

    /**
     * What WorkManager's init provider does on a device. Robolectric's ApplicationInfo names no process, so the
     * process is named here as the default one: else WorkManager takes it for another and runs no enqueued work.
     */
    fun workManager(app: android.app.Application) {
        androidx.work.impl.WorkManagerImpl.setDelegate(null) // the last test's one stays in this JVM
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().setDefaultProcessName(app.packageName).build())
    }

    /** A phone's status bar (Robolectric's display has none): AppActivity lays the screens out under it and hands its height on. */
    fun statusBar() = Class.forName("org.robolectric.shadows.SystemUi").run {
        val ui = getMethod("systemUiForDefaultDisplay").apply { isAccessible = true }.invoke(null)
        getMethod("setStatusBarBehavior", Class.forName("org.robolectric.shadows.SystemUi\$StatusBarBehavior")).apply { isAccessible = true }
            .invoke(ui, getField("STANDARD_STATUS_BAR").apply { isAccessible = true }.get(null))
    }

    /**
     * What the Facebook SDK's init provider does on a device, before the app's onCreate. Here it comes after, while
     * ChatApp's delayed Facebook set-up may be running: taking the gatekeepers' lock first keeps the SDK's two locks
     * in the order that set-up takes them (else the two threads can deadlock).
     */
    fun facebookInit(app: android.app.Application) =
        synchronized(Class.forName("com.facebook.internal.FetchedAppGateKeepersManager")) { com.facebook.FacebookSdk.sdkInitialize(app) }

    /** Stores what a login stores (auth data and profile) for id. */
    fun signIn(id: String) {
        store.saveAuthData(AuthData(BackendServer.token(id), null, false, LoginMethod.EMAIL, id))
        store.saveProfile(GlobalContext.get().get<Gson>().fromJson(BackendServer.profile(id), Profile::class.java))
    }

    /** intent: what starts the activity (a deep link), or null for the launcher. */
    fun launch(intent: android.content.Intent? = null): AppActivity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get().also { a ->
        idle { a.supportFragmentManager.fragments.isNotEmpty() }
    }

    /** A finger's tap at v's centre: DOWN and UP through the activity's window, so a disabled or covered view takes none. */
    fun tap(a: android.app.Activity, v: android.view.View) {
        val xy = IntArray(2).also { v.getLocationInWindow(it) }
        val (x, y) = xy[0] + v.width / 2f to xy[1] + v.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
            android.view.MotionEvent.obtain(t, t + 50, action, x, y, 0).also { a.dispatchTouchEvent(it) }.recycle()
        ShadowLooper.idleMainLooper()
    }

    fun idle(until: () -> Boolean) {
        repeat(150) { if (until()) return; ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(30) }
    }

    fun <F : Fragment> find(fm: FragmentManager, type: Class<F>): F? = fm.fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) type.cast(it) else find(it.childFragmentManager, type)
    }

    /** Idles until a fragment of type F has its view, and returns it. */
    inline fun <reified F : Fragment> await(a: AppActivity): F {
        var f: F? = null
        idle { f = find(a.supportFragmentManager, F::class.java); f?.view != null }
        return f ?: error("no ${F::class.simpleName} in ${a.supportFragmentManager.fragments}")
    }
}
