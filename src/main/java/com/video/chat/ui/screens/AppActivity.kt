/*
 * Hosts the app's screens in one activity and sends incoming intents to the right screen through a
 * Cicerone navigator. processIntent handles chat extras, incoming-call extras, email-confirmation
 * and password-reset deep links, and push-notification data. onCreate uses its Boolean result to
 * decide whether to show the start flow. onNewIntent also calls it, but ignores the result. The
 * lifecycle callbacks attach and detach the navigator, start services, toggle the analytics flag,
 * and schedule or cancel the registration worker.
 */
package com.video.chat.ui.screens

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsTracker
import app.call.VideoCallPush
import app.chat.messages.MessagesFragment
import app.chat.model.ShowNotification
import app.data.prefs.AnalyticsState
import app.data.prefs.AppDataStore
import app.data.repository.local.LocalProfileStore
import app.flow.StartFlowScreen
import app.lifecycle.ActivityCounter
import app.lifecycle.ActivityHolder
import q2.navigation.NavigationFragment
import app.profile.model.UserRole
import app.promo.PromoRepository
import app.settings.MatchController
import app.subscription.buy.BuySubscriptionFragment
import app.ui.dialog.ExitAppDialog
import app.ui.dialog.PromoTimerDialog
import app.ui.screens.ActivityViewModel
import app.ui.screens.AlertLayout
import app.ui.screens.ServerErrorObserver
import app.ui.screens.TopNotificationObserver
import app.ui.toast.EmailVerifiedToast
import app.util.DpUtil
import app.video.agora.AgoraManager
import app.ui.views.logDebug
import app.ui.views.logWarning
import app.ui.views.openChatWith
import app.ui.views.openIncomingCall
import app.ui.views.setLaunchScreen
import app.ui.views.showResetPassword
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.video.chat.services.CallService
import com.video.chat.services.workers.CompleteRegistrationWorker
import com.videochat.olivelite.R
import org.jetbrains.anko.setContentView
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
class AppActivity: AppCompatActivity() {

  companion object {
    const val NO_ARG = 0
  }

  val logTag = "AppActivity"

  /**
   * Koin scope named "global" is created on first access and closed in onDestroy; the
   * NavigatorHolder below is resolved from it.
   */
  private val scope by lazy { getKoin().getOrCreateScope("global", named("global")) }

  /**
   * The navigator is set here in onResume and removed in onPause, so screens issuing commands
   * while paused go through the holder without a live navigator.
   */
  private val appStatusApi: NavigatorHolder by lazy { scope.get<NavigatorHolder>() }
  val viewModel: ActivityViewModel by viewModel()
  private val activityCounter: ActivityCounter by inject()
  val analyticsState: AnalyticsState by inject()
  private val activityHolder: ActivityHolder by inject()
  val localProfileStore: LocalProfileStore by inject()
  val analyticsTracker: AnalyticsTracker by inject()
  private val appDataStore: AppDataStore by inject()
  private val matchController: MatchController by inject()
  private val promoRepository: PromoRepository by inject()

  val alertLayout = AlertLayout()
  /**
   * Also called directly by processIntent and openCall, not only through the holder, so those
   * paths navigate even before onResume attaches it.
   */
  val navigator by lazy { AppNavigator(this, AlertLayout.CONTAINER_ID) }

  /**
   * Posts to the main dispatcher so callers on any thread can open the call screen; the flag is
   * passed through unchanged.
   */
  fun openCall(videoCallPush: VideoCallPush, isEmptyFragmentStack: Boolean) {
    logDebug(logTag, "openCall: $videoCallPush")
    GlobalScope.launch (Dispatchers.Main){
      navigator.openIncomingCall(videoCallPush,isEmptyFragmentStack)
    }
  }

  /**
   * Checks run in a fixed order, and the chat, call and reset-password branches return true on a
   * match. The emailConfirmed and notification branches fall through to false, so onCreate still
   * sets the start screen after them.
   */
  fun processIntent(intent: Intent?): Boolean {
    // the query is left out of the log, it may carry a reset token
    logDebug(logTag, "processIntent: ${intent?.data?.buildUpon()?.clearQuery()?.build()}")
    logDebug(logTag, "processIntent scheme: ${intent?.data?.scheme}")
    logDebug(logTag, "processIntent host: ${intent?.data?.host}")
    val extra = intent?.getStringExtra("conversation_user_id")
    if (null != extra) {
      // analyticsState.status holds a class name, or null right after onCreate; the last argument
      // is true only when it equals MessagesFragment's name.
      navigator.openChatWith(
        extra,
        analyticsState.status != null,
        analyticsState.status == MessagesFragment::class.java.name
      )
      return true
    }

    intent
      ?.getSerializableExtra("ingoing_call_user_id")
      ?.let { it as VideoCallPush }
      ?.let {
        logDebug(logTag, "INGOING_CALL_USER: $it")
        // A null status is passed as an empty fragment stack.
        openCall(it, analyticsState.status == null)
        return true
      }

    // Acts only when a reward query parameter is present, and does not return, so the checks below
    // still run for the same intent.
    if (intent?.data?.pathSegments?.contains("emailConfirmed") == true) {
      val reward = intent.data?.getQueryParameter("reward")
      if (null != reward) {
        EmailVerifiedToast(reward).showIn(supportFragmentManager)
        navigator.setLaunchScreen(StartFlowScreen())
        viewModel.refreshProfile()
      }
    }


    val pathSegmentsLast = intent?.data?.pathSegments?.lastOrNull()
    logDebug(logTag, "processIntent: last $pathSegmentsLast")
    val pathSegments = intent?.data?.pathSegments?.contains("resetPassword")
    logDebug(logTag, "processIntent: contains $pathSegments")

    // The path form, such as ".../resetPassword?token=...", opens the reset screen whether or not
    // the user is signed in; a missing token falls through.
    if (intent?.data?.pathSegments?.contains("resetPassword") == true) {
      intent.data?.getQueryParameter("token")?.let {
        navigator.showResetPassword(it)
        return true
      }
    }

    if (!localProfileStore.auth.isAuthorized()) {
      // The host form, where the URI host itself is "resetPassword", is honored only for
      // signed-out users.
      if (intent?.data?.host == "resetPassword") {
        intent.data?.getQueryParameter("token")?.let {
          navigator.showResetPassword(it)
          return true
        }
      }
    }


    // The notification's analytics_event becomes the receiver of apply; when it is null, nothing
    // below runs.
    intent?.getSerializableExtra("notification_data")?.let {
      it as ShowNotification
      it.analytics_event
    }?.apply {
      this@AppActivity.logDebug(logTag, "push class: $this")
      analyticsTracker.setPushClass(this)
      // QUEEN users see no offer; premium users get the promo timer dialog, and others get the
      // subscription screen, both with referrer event + "_opened", such as "chat" becoming
      // "chat_opened".
      if (localProfileStore.getProfile().role != UserRole.QUEEN) {
        if (localProfileStore.getProfile().isPremium()) {
          (this + "_opened").let { referrer ->
            lifecycleScope.launch {
              // A null timer flow skips the dialog; firstOrNull suspends until the first emission,
              // or returns null if the flow completes empty.
              val flow = promoRepository.getTimerFlow()?: return@launch
              flow.firstOrNull()?.let {
                PromoTimerDialog().apply {
                  arguments = Bundle().apply {
                    putSerializable("referrer", referrer)
                  }
                  onTimeoutAction = { dialog ->
                    analyticsTracker.trackTimeout()
                    dialog.dismiss()
                  }
                  onBuyNowAction = { dialog ->
                    analyticsTracker.trackBuyNow()
                    dialog.dismiss()
                  }
                }.showSafely(supportFragmentManager)
              }
            }
          }
        } else {
          BuySubscriptionFragment.newInstance(referrer = this + "_opened").showSafely(
            supportFragmentManager
          )
        }
      }
    }
    return false
  }

  /**
   * The NavigationFragment in the container gets the first chance; if it doesn't handle back and
   * the back stack is empty, leaving needs confirmation in ExitAppDialog.
   */
  override fun onBackPressed() {
    val fragment = supportFragmentManager.findFragmentById(AlertLayout.CONTAINER_ID) as? NavigationFragment
    if (fragment?.onBackPressed() != true) {
      if (supportFragmentManager.backStackEntryCount == 0) {
        ExitAppDialog().apply {
          setConfirmCallback {
            finish()
          }
        }.showSafely(supportFragmentManager)
      } else {
        super.onBackPressed()
      }
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme and window flags are set before super.onCreate. Clearing FLAG_TRANSLUCENT_STATUS
    // lets the transparent statusBarColor take effect, while the layout flags draw content behind
    // the status bar.
    setTheme(R.style.AppTheme_Activities)
    window.decorView.systemUiVisibility =
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
    window.statusBarColor = Color.TRANSPARENT

    // Passing null drops any saved state, so fragments are never restored by the system; pairs
    // with the bundle clearing in onSaveInstanceState.
    super.onCreate(null)

    // A weak reference keeps the holder from retaining a destroyed activity; onResume refreshes
    // it.
    activityHolder.activity = WeakReference(this)
    analyticsState.status = null
    logDebug(logTag, "onCreate")
    // Must come before findViewById below, since it installs the content view whose first child
    // receives the insets listener.
    alertLayout.setContentView(this)
    DpUtil.init(this)
    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!.apply {
      ViewCompat.setOnApplyWindowInsetsListener(
        this
      ) { _, insets ->
        activityCounter.bottomInset = insets.systemWindowInsetBottom
        activityCounter.topInset = insets.systemWindowInsetTop
        this@AppActivity.logDebug(logTag, "systemWindowInsetBottom ${insets.systemWindowInsetBottom}")
        this@AppActivity.logDebug(logTag, "systemWindowInsetTop ${insets.systemWindowInsetTop}")

        insets.consumeSystemWindowInsets()
      }
    }
    // The start flow is the fallback when the intent opened no screen.
    if (!processIntent(intent)) {
      navigator.setLaunchScreen(StartFlowScreen())
    }
    viewModel.uiEvents.observe(
      this,
      TopNotificationObserver(
        this
      )
    )
    viewModel.errorEvents.observe(
      this,
      ServerErrorObserver(
        this
      )
    )
  }

  override fun onDestroy() {
    logDebug(logTag, "onDestroy")
    analyticsState.status = null
    // Closing the scope discards the NavigatorHolder resolved from it.
    scope.close()
    super.onDestroy()

  }

  override fun onLowMemory() {
    super.onLowMemory()
    logWarning(logTag, "onLowMemory")
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Updating the stored intent makes later getIntent calls see this one; the routing result is
    // ignored here, so the current screen is not replaced with the start flow.
    setIntent(intent)
    processIntent(intent)
    logDebug(logTag, "onNewIntent")
  }


  override fun onPause() {
    logDebug(logTag, "onPause")
    // The worker is scheduled only while registration is incomplete, and onResume cancels it, so
    // it runs only while the activity is in the background.
    if (!appDataStore.wasSuccessRegistration){
      CompleteRegistrationWorker.start(applicationContext)
    }
    appStatusApi.removeNavigator()
    super.onPause()

  }

  override fun onResume() {
    super.onResume()
    activityHolder.activity = WeakReference(this)

    logDebug(logTag, "onResume")
    matchController.start()
    CompleteRegistrationWorker.cancel(applicationContext)
    // Services start and CallService binds on every resume, after the navigator is attached.
    viewModel.startServices()
    appStatusApi.setNavigator(navigator)
    CallService.bind(this)

  }


  override fun onSaveInstanceState(outState: Bundle) {
    logDebug(logTag, "onSaveInstanceState in: $outState")
    // Clearing before and after super leaves nothing in the bundle, so no view or fragment state
    // is saved.
    outState.clear()
    super.onSaveInstanceState(outState)
    logDebug(logTag, "onSaveInstanceState out: $outState")
    outState.clear()
  }

  override fun onStart() {
    super.onStart()
    // Analytics are enabled only between onStart and onStop.
    analyticsState.enabled = true
  }

  override fun onStop() {
    logDebug(logTag, "onStop")
    // The Agora engine is torn down whenever the activity leaves the foreground.
    AgoraManager.destroy()
    analyticsState.enabled = false
    super.onStop()
  }

  /**
   * Sets or clears the bits of flags, leaving other bits alone: existing flags 0b0110 with mask
   * 0b0100 and on=false give 0b0010. Reassigning attributes makes the window apply the change.
   */
  fun setWindowFlag(activity: Activity, flags: Int, on: Boolean) {
    val win: Window = activity.window
    val winParams = win.attributes
    if (on) {
      winParams.flags = winParams.flags or flags
    } else {
      winParams.flags = winParams.flags and flags.inv()
    }
    win.attributes = winParams
  }

}
