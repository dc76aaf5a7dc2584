/*
 * Full-screen call activity that can show over the lock screen and opens an incoming call passed
 * in its intent. onCreate sets up the window, builds the views through OverlayLayout, stores
 * system insets in the shared ActivityCounter and then handles the launch intent. onNewIntent
 * handles later intents the same way. The navigator is attached to the shared NavigatorHolder only
 * between onResume and onPause. The AnalyticsState flag is on only between onStart and onStop.
 */
package com.video.chat.ui.screens

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.data.prefs.AnalyticsState
import app.call.VideoCallPush
import app.lifecycle.ActivityCounter
import app.lifecycle.ActivityHolder
import app.ui.views.logDebug
import app.ui.views.logWarning
import app.ui.screens.ActivityViewModel
import app.ui.screens.openCall
import app.ui.screens.OverlayLayout
import app.util.DpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.video.chat.services.CallService
import com.video.chat.services.workers.CompleteRegistrationWorker
import com.videochat.olivelite.R
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.androidx.AppNavigator
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoContextImpl
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class CallActivity : AppCompatActivity() {

    /**
     * Builds the view tree; its contentLayout id is the fragment container used by callRenderer
     * and onBackPressed.
     */
    private val layoutHolder = OverlayLayout()


    /**
     * getOrCreateScope reuses the scope with id "global" if it already exists, so the
     * NavigatorHolder comes from that shared scope.
     */
    private val koinScope: Scope by lazy { getKoin().getOrCreateScope("global", named("global")) }
    private val callClient: NavigatorHolder by lazy { koinScope.get(NavigatorHolder::class, null, null) }
    /**
     * No locking, because this is read only from lifecycle callbacks on the main thread.
     */
    private val callManager: ActivityViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, null, { ViewModelOwner(viewModelStore, this) }, ActivityViewModel::class, null)
    }
    private val insetsHandler: ActivityCounter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(ActivityCounter::class, null, null) }
    private val activityState: AnalyticsState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(AnalyticsState::class, null, null) }
    private val activityRegistry: ActivityHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get(ActivityHolder::class, null, null) }
    /**
     * Reads contentLayout.id, so it must not be touched before layoutHolder.createView runs in
     * onCreate; its first use is in onResume.
     */
    val callRenderer : AppNavigator by lazy {
        AppNavigator(this@CallActivity,
                layoutHolder.contentLayout.id
        )
    }

    private val tag = "CallActivity"


    /**
     * Returns true only when the "ingoing_call_user_id" extra holds a VideoCallPush; otherwise it
     * does nothing. Both callers ignore the result.
     */
    private fun processIntent(intent: Intent?) : Boolean {
        logDebug(this,tag,"processIntent: ${intent?.data}")
        logDebug(this,tag,"processIntent scheme: ${intent?.data?.scheme}")
        logDebug(this,tag,"processIntent host: ${intent?.data?.host}")

        val call =
                intent?.getSerializableExtra("ingoing_call_user_id") as VideoCallPush?
        if (call != null && intent != null) {
            logDebug(this, tag, "INGOING_CALL_USER: $call")
            // A missing "auto_accept" extra means the call is not accepted automatically.
            val autoAccept = intent.getBooleanExtra("auto_accept", false)
            openCall(call, autoAccept)
            return true
        }
        return false
    }


    private fun openCall(call: VideoCallPush, autoAccept: Boolean) {
        logDebug(this,tag,"openCall: $call")
        // Dispatches to the main thread, so the call opens after the current onCreate or
        // onNewIntent has returned.
        GlobalScope.launch(Dispatchers.Main) { app.ui.screens.openCall(this@CallActivity, call, autoAccept) }

    }

    /**
     * Sets or clears bits and writes the attributes back so the window applies them; for example,
     * flags 0b0110 with flag 0b0100 and on=false gives 0b0010.
     */
    private fun Activity.setWindowFlag(flag: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or flag
        } else {
            winParams.flags = winParams.flags and flag.inv()
        }
        win.attributes = winParams
    }

    override fun onBackPressed() {
        val contentFragment = supportFragmentManager.findFragmentById(layoutHolder.contentLayout.id)

        // super handles back unless the container fragment is a BaseFragment whose onBackPressed() returns true.
        if (contentFragment !is q2.navigation.BaseFragment || !contentFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        // The theme must be set before super.onCreate so the views created later use it.
        setTheme(R.style.AppTheme_Activities)

        val decorView = window.decorView
        // Content is laid out behind the status bar; clearing the translucent flag and setting
        // color 0 makes the bar fully transparent.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = 0

        // Passing null discards saved state so no fragments are restored, matching the cleared
        // bundle in onSaveInstanceState.
        super.onCreate(null)
        // A weak reference lets the registry point at this activity without keeping it alive.
        activityRegistry.activity = WeakReference(this)
        // setShowWhenLocked and setTurnScreenOn exist from API 27; older versions use the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?)?.requestDismissKeyguard(
                this,
                null
            )
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }

        logDebug(this,tag,"onCreate")
        layoutHolder.createView(AnkoContextImpl(this,this,true))

        DpUtil.init(this)
        // Targets the first child of the content view, which only exists after createView. The
        // insets are kept in ActivityCounter for other screens and are consumed so they are not
        // applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)?.let { it as? ViewGroup }?.getChildAt(0)!!,object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
                insetsHandler.bottomInset = insets.systemWindowInsetBottom
                insetsHandler.topInset = insets.systemWindowInsetTop

                logDebug(this@CallActivity,tag,"systemWindowInsetBottom ${insets.systemWindowInsetBottom}")
                logDebug(this@CallActivity,tag,"systemWindowInsetTop ${insets.systemWindowInsetTop}")

                return insets.consumeSystemWindowInsets()
            }
        })

        // The launch intent is handled only after the views and inset listener exist.
        processIntent(intent)

    }

    override fun onLowMemory() {
        super.onLowMemory()
        logWarning(this,tag,"onLowMemory")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent rather than the launch intent.
        setIntent(intent)
        processIntent(intent)
        logDebug(this,tag,"onNewIntent")
    }


    override fun onPause() {
        logDebug(this,tag,"onPause")
        // Paired with callClient.setNavigator(callRenderer) in onResume.
        callClient.removeNavigator()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        logDebug(this,tag,"onResume")
        activityRegistry.activity = WeakReference(this)
        CompleteRegistrationWorker.cancel(applicationContext)
        callManager.startServices()
        // Cicerone buffers navigation commands while no navigator is set and replays them here.
        callClient.setNavigator(callRenderer)
        CallService.onCallScreenResumed(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // nothing of this screen is kept in the saved state
        logDebug(this,tag,"onSaveInstanceState in: $outState")
        // Clearing the bundle both before and after super drops whatever the framework or
        // fragments added.
        outState.clear()
        super.onSaveInstanceState(outState)
        logDebug(this,tag,"onSaveInstanceState out: $outState")
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // Reset to false in onStop.
        activityState.enabled = true
    }

    override fun onStop() {
        activityState.enabled = false
        super.onStop()
    }

    override fun finish() {
        logDebug(this,tag,"finish")
            super.finish()
    }

}
