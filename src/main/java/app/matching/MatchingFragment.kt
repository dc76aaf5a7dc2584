/*
 * Drives the video-matching screen. It asks for camera and microphone access on each resume, joins
 * the Agora video channel once access is held, and on pause stops matching and releases the
 * channel. State events from the view model go to the visibility handler, the tab bar and the coin
 * shop, while Agora's join, offline and left streams are fed back into the view model. One lazily
 * built MatchingUi is returned by createComponent, so every listener wired in onViewCreated works
 * on the same view tree. The companion's isMatching flag lets the promo timer start matching only
 * when it is not already running.
 */
package app.matching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.settings.MatchController
import app.analytics.AnalyticsTracker
import app.chat.messages.GiftsViewModel
import app.conversation.chat.gifts.GiftsPagerAdapter
import app.data.prefs.AnalyticsState
import app.data.prefs.AppDataStore
import app.matching.FinishActivityAction
import app.lifecycle.ActivityCounter
import app.mainflow.HideTabsEvent
import app.mainflow.MainFlowViewModel
import app.chat.matched.ui.ChatAdapter
import app.chat.matched.ui.ChatState
import app.match.state.MatchEvent
import app.match.state.ScreenEvent
import app.matching.model.Gender
import app.match.state.StateContainer
import app.match.state.StateVisibilityHandler
import app.matching.view.MatchingUi
import app.subscription.buy.BuySubscriptionFragment
import app.premium.shared.flow.feature.PremiumFeature
import app.promo.PromoRepository
import app.buycoins.ui.BuyCoinsFragment
import app.ui.base.BaseFragment
import app.ui.dialog.BlankDialog
import app.ui.dialog.MatchEndDialog
import app.ui.dialog.MatchingReportDialog
import app.ui.dialog.RateUsDialog
import app.ui.dialog.StopMatchingDialog
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import app.video.agora.AgoraManager
import app.video.agora.VideoPlayerWrapper
import com.videochat.olivelite.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MatchingFragment : BaseFragment<MatchingUi>() {

    /**
     * Companion state is process-wide, shared by every instance of the fragment;
     * WelcomeCoinsObserver reads and sets isDebugMode here.
     */
    companion object {
        /**
         * CameraAudioPermissionRequest passes this same code, so its results land in the first
         * branch of onRequestPermissionsResult.
         */
        private const val REQ_CODE_GRANT_PERMISSION_CAMERA_AUDIO = 2

        /**
         * CameraAudioPermissionRetry asks for camera and audio with this code; the matching branch
         * signals the view model to start matching on a grant.
         */
        private const val REQ_CODE_GRANT_PERMISSION_STORAGE = 3

        /**
         * Read when joining the channel and when re-showing the local preview; only the premium
         * branch of onRearCameraTap flips it.
         */
        var isFrontCamera = true
        /**
         * Set by startMatching and cleared by the stop dialog's OK and by onPause; the promo timer
         * checks it before starting.
         */
        var isMatching = false
        var isDebugMode = false

        /**
         * Gives outside callers a way into the private startMatching.
         */
        fun startMatching(fragment: MatchingFragment) {
            fragment.startMatching()
        }
    }

    lateinit var mPremiumFromOnboardingDialog: BlankDialog
    lateinit var matchingFilterBottomSheet: MatchingReportDialog
    lateinit var pagerAdapter: GiftsPagerAdapter
    lateinit var startMatchingJob: Job

    /**
     * Set when a camera/audio request is denied with no rationale left to show; while true,
     * onResume skips its fallback permission request.
     */
    private var cameraAudioNeverAsk = false

    private val tag = "MatchingFragment"
    val logTag: String get() = tag

    /**
     * The single MatchingUi of this fragment: createComponent returns it and matchingRootView
     * builds its views, so views and listeners share these objects.
     */
    private val matchingUi by lazy { MatchingUi() }
    /**
     * Built on the first createView call from the lazily created MatchingUi.
     */
    private val matchingRootView by lazy { createComponent().createView(createAnkoContext()) }

    private val audioManager: StateContainer by inject()
    private val matchingVM: MatchingViewModel by viewModel()
    private val giftsViewModel: GiftsViewModel by sharedViewModel()
    private val mainFlowViewModel: MainFlowViewModel by sharedViewModel()
    private val appPreferences: ActivityCounter by inject()
    private val analyticsService: AnalyticsState by inject()
    internal val analyticsTracker: AnalyticsTracker by inject()
    private val abTestServiceImpl: MatchController by inject()
    private val analyticsState: AnalyticsState by inject()
    private val chatAdapter by lazy { ChatAdapter() }

    private val stateContainer: StateContainer by inject()
    private val promoRepository: PromoRepository by inject()
    private val appDataStore: AppDataStore by inject()
    private val matchController: MatchController by inject()
    private val activityCounter: ActivityCounter by inject()
    /**
     * parametersOf passes this screen's MatchingUi into the handler's definition.
     */
    private val visibilityHandler: StateVisibilityHandler by inject { parametersOf(createComponent()) }
    val viewModel: MatchingViewModel by viewModel()

    /**
     * Created with the fragment and handed to the view model in the init block below.
     */
    private val playerVideoManager = VideoPlayerWrapper()

    /**
     * Resolved lazily on first access and handed this fragment.
     */
    private val finishActivityAction: FinishActivityAction by inject { parametersOf(this) }

    init {
        // The init block runs in the constructor, before any lifecycle state, so the hand-off
        // waits until the fragment reaches CREATED.
        lifecycleScope.launchWhenCreated {
            matchingVM.attachPlayerVideoManager(playerVideoManager)
        }
    }

    /**
     * description is passed to the purchase dialog; onClose runs whenever that dialog is
     * dismissed, by any route.
     */
    fun showPremiumDialog(description: String, feature: PremiumFeature? = null, onClose: () -> Unit = {}) {
        val dialog = BuySubscriptionFragment.newInstance(feature, null, description)
        dialog.setOnDismissCallback { onClose() }
        dialog.showSafely(childFragmentManager)
    }

    /**
     * Switching cameras is premium only; a non-premium profile opens the purchase dialog.
     */
    private fun onRearCameraTap(action: String) {
        analyticsTracker.trackEvent(action)
        if (matchingVM.profileRepository.profile.isPremium()) {
            // After the flip, the local preview is shown again with the new value so the switch
            // takes effect at once.
            isFrontCamera = !isFrontCamera
            AgoraManager.showLocalVideo(
                requireActivity(),
                matchingUi.matchingVideoContainer.localVideoContainer,
                isFrontCamera
            )
        } else {
            showPremiumDialog("rear_camera_btn_tapped", PremiumFeature.REAR_CAMERA)
        }
    }

    private fun showSheet(eventName: String) {
        BuySubscriptionFragment.newInstance(referrer = eventName).showSafely(childFragmentManager)
    }

    /**
     * The flag is set before the view model is asked, so the promo timer sees matching as running.
     */
    private fun startMatching() {
        isMatching = true
        matchingVM.userStartMatching()
    }

    private fun showStopMatchingDialog() {
        logDebug(tag, "showStopMatchingDialog")
        // Matching stays paused while the dialog is open: OK stops it and clears isMatching, while
        // close resumes it.
        matchingVM.pauseMatching()
        val dialog = StopMatchingDialog()
        dialog.okCallback = { it.dismiss(); matchingVM.userStopMatching(); isMatching = false }
        dialog.closeCallback = { it.dismiss(); matchingVM.resumeMatching() }
        dialog.showSafely(childFragmentManager)
    }

    /**
     * Shown when the user refuses in the rationale dialog or denies a request that can still be
     * asked again.
     */
    fun showPermissionDeniedToast() {
        Toast.makeText(
            requireContext(),
            R.string.matching_permission_deny_toast, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The positive button opens the device's app settings, the only place access can be given once
     * "never ask again" is chosen.
     */
    fun openSettingsDialog() {
        showConfirmDialog(
            R.string.matching_permission_title,
            R.string.matching_permission_never_ask_message,
            onPositiveClick = { matchingVM.openDeviceAppSettings() }
        )
    }

    /**
     * Called from onResume when access is already held and from the result handler after a grant;
     * initialize runs before joinChannel.
     */
    fun startAgoraOnResume() {
        logDebug(tag, "runAgoraManagerOnResume")
        AgoraManager.initialize(requireContext())
        AgoraManager.joinChannel(
            requireActivity(),
            matchingUi.matchingVideoContainer.localVideoContainer,
            isFrontCamera
        )
    }

    /**
     * The dialog's buttons map straight onto the pending request: positive proceeds, negative
     * cancels.
     */
    fun showRationaleDialogCameraAndAudio(request: PermissionRequest) {
        logDebug(tag, "showRationaleDialogCameraAndAudio")
        showConfirmDialog(
            R.string.matching_permission_title,
            R.string.matching_permission_message,
            onPositiveClick = { request.proceed() },
            onNegativeClick = { request.cancel() }
        )
    }

    /**
     * Always consumes the back press, after sending NavigateBackEvent to the injected
     * StateContainer.
     */
    override fun onBackPressed() =
        true
            .also { logDebug(tag, "onBackPressed") }
            .also { audioManager.dispatch(MatchEvent.NavigateBackEvent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logDebug(tag, "onCreate: $this")

        // Suspends until the fragment is started; a null timer flow means no promo, so the
        // one-time banner is hidden.
        lifecycleScope.launchWhenStarted {
            val timerFlow = promoRepository.getTimerFlow()
            if (timerFlow != null) {
                // onStart shows the banner and starts matching before the first tick; onCompletion
                // hides it when the flow ends normally or is cancelled.
                timerFlow
                    .onCompletion { ui().idleStateView.setPromoOneTimeVisible(false) }
                    .onStart {
                        ui().idleStateView.setPromoOneTimeVisible(true)
                        // Start matching only if it is not already running
                        if (!isMatching) {
                            startMatching(this@MatchingFragment)
                        }
                    }
                    .collect { millis ->
                        val formatted = SimpleDateFormat(
                            "m:ss",
                            Locale.getDefault()
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
                        ui().idleStateView.label.text = formatted
                    }
            } else {
                ui().idleStateView.setPromoOneTimeVisible(false)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        logDebug(tag, "onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The idle view's video is torn down while the view still exists, before the base class
        // destroys it.
        createComponent().idleStateView.destroyVideo()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The adapter lives as long as the fragment, not the view, so its message channel is
        // closed only here.
        chatAdapter.messageChannel.close()
        super.onDestroy()
    }

    override fun onDetach() {
        logDebug(tag, "onDetach")
        super.onDetach()
    }

    override fun onPause() {
        logDebug(tag, "onPause")
        // Lifts the screenshot block that onResume sets, so other screens are not affected.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // Leaving the screen always stops matching and releases the local video, so onResume must
        // join the channel again.
        matchingVM.userStopMatching()
        isMatching = false
        analyticsService.inMatching = false
        AgoraManager.release(matchingUi.matchingVideoContainer.localVideoContainer.id)

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        logDebug(tag, "onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQ_CODE_GRANT_PERMISSION_CAMERA_AUDIO -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    startAgoraOnResume()
                } else {
                    // No rationale to show any more means "never ask again" was chosen
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *MatchingPermissions.matchingPermissions)) {
                        cameraAudioNeverAsk = true
                        openSettingsDialog()
                    } else {
                        showPermissionDeniedToast()
                    }
                }
            }
            REQ_CODE_GRANT_PERMISSION_STORAGE -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    logDebug(tag, "startMatching")
                    // offer does not suspend; if the channel cannot take the value, the signal is
                    // dropped.
                    matchingVM.startMatchingSignal.offer(Unit)
                } else {
                    // Same denied-result logic as above, except cameraAudioNeverAsk is not set
                    // here.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *MatchingPermissions.matchingPermissionsRetry)) {
                        openSettingsDialog()
                    } else {
                        showPermissionDeniedToast()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        logDebug(tag, "onResume")

        val activity = requireActivity()
        // Order matters: access held joins the channel; a needed rationale shows the dialog, whose
        // proceed requests with code 2; otherwise request directly, unless "never ask again" was
        // seen. On first launch no rationale is due, so the direct request runs.
        when {
            PermissionUtils.hasSelfPermissions(activity, *MatchingPermissions.matchingPermissions) -> {
                startAgoraOnResume()
            }
            PermissionUtils.shouldShowRequestPermissionRationale(this, *MatchingPermissions.matchingPermissions) -> {
                showRationaleDialogCameraAndAudio(CameraAudioPermissionRequest(this))
            }
            else -> {
                if (!cameraAudioNeverAsk) requestPermissions(
                    MatchingPermissions.matchingPermissions,
                    REQ_CODE_GRANT_PERMISSION_CAMERA_AUDIO
                )
            }
        }

        // While the controller is active, each resume shows the rate dialog; "later" calls finish
        // on it.
        if (abTestServiceImpl.isActive) {
            RateUsDialog().also {
                it.setOnLaterAction { abTestServiceImpl.finish() }
                it.setOnRateAction { matchingVM.openRateUs() }
            }.showSafely(childFragmentManager)
        }

        // Keeps the video out of screenshots and recents while the screen is shown
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        logDebug(tag, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Every state goes to the visibility handler first, then drives the tab bar and the coin
        // shop.
        matchingVM.stateLive.observe(viewLifecycleOwner, Observer { state ->
            visibilityHandler.onSideEffect(state)
            // The tab bar makes way for the partner's preview and the room, and comes back when they close
            when (state) {
                is ScreenEvent.ShowConnectingViews, is ScreenEvent.ShowWaitingViews, is ScreenEvent.ShowMatchedViews ->
                    mainFlowViewModel.tabsState.value = HideTabsEvent
                is ScreenEvent.ShowIdleViews, is ScreenEvent.ShowMatchingViews, is ScreenEvent.ShowRemoteLeftViews, is ScreenEvent.ShowMatchNotFound ->
                    if (mainFlowViewModel.tabsState.value is HideTabsEvent) mainFlowViewModel.onBackPressed() // shows the tabs again
                else -> {}
            }
            // Both events carry a label, which is passed to the coin shop when it opens.
            if (state is ScreenEvent.ShowBuyCoinsForFilter || state is ScreenEvent.ShowOutOfCoinsDialog)
                BuyCoinsFragment.newInstance(state.label).showSafely(childFragmentManager)
        })
        // A match with a queen: its remaining time, hidden when the match ends.
        matchingVM.actions.observe(viewLifecycleOwner, Observer { action ->
            if (action is MatchingViewModel.MatchingAction.QueenMatchCountDown) {
                createComponent().matchingVideoContainer.showRemainingTime(true)
                // The countdown runs in the view's lifecycle scope, which is cancelled when the
                // view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch { MatchingTimerUpdateCoroutine(this@MatchingFragment, action)() }
            } else if (action is MatchingViewModel.MatchingAction.QueenMatchEnd) {
                createComponent().matchingVideoContainer.showRemainingTime(false)
                // the offer to call her: Continue calls her with enough coins, else opens the coin shop
                MatchEndDialog(action.user, action.price).apply { onEnoughCoins = ConfirmReportAction(this@MatchingFragment, action.user, action.price) }.showSafely(childFragmentManager)
            }
        })

        // Each Agora stream is turned into LiveData bound to the view's lifecycle, so events reach
        // the view model only while the view is at least started.
        AgoraManager.userJoinedFlow.asFlow().asLiveData().observe(
            viewLifecycleOwner,
            Observer { matchingVM.onUserJoined(it) }
        )

        AgoraManager.userOfflineFlow.asFlow().asLiveData().observe(
            viewLifecycleOwner,
            Observer { matchingVM.onUserOffline(it) }
        )

        AgoraManager.leftChannelFlow.asFlow().asLiveData().observe(
            viewLifecycleOwner,
            Observer { matchingVM.onLeftChannel(it) }
        )


        logDebug(tag, "setClickListeners")
        logDebug(tag, "matchingFiltersClickListeners")
        // The filter button opens the filters; a tap on the filters view's root hides the popups
        // again.
        createComponent().filterButtonView.root.setOnClickListener { matchingUi.showFiltersView() }
        createComponent().matchingFiltersView.root.setOnClickListener(View.OnClickListener { matchingUi.hidePopups() })
        createComponent().matchingFiltersView.femaleButton.root.setOnClickListener { matchingVM.setMatchingFilterGender(Gender.Girls) }
        createComponent().matchingFiltersView.maleButton.root.setOnClickListener { matchingVM.setMatchingFilterGender(Gender.Boys) }
        createComponent().matchingFiltersView.bothButton.root.setOnClickListener { matchingVM.setMatchingFilterGender(Gender.All) }
        val hidePopupsListener = View.OnClickListener { matchingUi.hidePopups() }
        createComponent().matchingFilterGeoView.imgWhiteGradient.setOnClickListener(hidePopupsListener)
        createComponent().matchingFilterGeoView.btnBack.setOnClickListener(hidePopupsListener)
        // The switch is set from the current filter before its listener is attached, so this
        // initial value does not call setBlurVideo.
        createComponent().matchingFiltersView.switchBlurVideoView.isChecked = matchingVM.matchingFilter.blurVideo
        createComponent().matchingFiltersView.switchBlurVideoView.setOnCheckedChangeListener { _, isChecked ->
            matchingVM.setBlurVideo(isChecked)
        }

        logDebug(tag, "matchedRoomClickListeners")
        pagerAdapter = GiftsPagerAdapter(childFragmentManager, 2, false)

        createComponent().matchedStateView.giftsComponent.viewPager.adapter = pagerAdapter

        with(createComponent().matchedStateView) {
            // Inside this block createComponent().matchedStateView is the same object as the
            // block's receiver.
            createComponent().filtersBackgroundView.onTouchDown = {
                createComponent().matchedStateView.hideTabs()
            }
            leaveMatchButtonView.leaveReadyCallback = { showStopMatchingDialog() }
            removeBlurView.removeBlurCallback = {
                hideTabs()
                matchingVM.removeBlur()
            }

            onChatButtonClick = { createComponent().matchedStateView.chatInputView.showInput() }

            with(chatInputView) {
                // The message goes to the view model before the input is cleared.
                onSendListener = { message ->
                    matchingVM.sendMessage(message)
                    clearInput()
                }
                onFocusLostListener = { createComponent().matchedStateView.chatInputView.hideInput() }
            }

            likeButtonView.likeClickCallback = {
                hideTabs()
                matchingVM.like()
            }

            onOverlayClick = { createComponent().matchedStateView.hideTabs() }

            chatButtonView.setOnClickListener { showTabs() }
        }

        // The back arrow sends the same event as the system back press.
        createComponent().connectingStateView.imgBack.setOnClickListener {
            audioManager.dispatch(MatchEvent.NavigateBackEvent)
        }

        // Both the idle screen and the not-found screen start matching; actionButton is nullable,
        // so no listener is set when it is absent.
        createComponent().idleStateView.tapToStartView.setOnClickListener { startMatching() }
        createComponent().matchNotFoundStateView.actionButton?.setOnClickListener { startMatching() }
        createComponent().idleStateView.premiumContainer.setOnClickListener {
            showPremiumDialog("matching_queen_premium_tapped")
        }

        createComponent().connectingStateView.acceptCallback = { matchingVM.acceptMatch() }
        createComponent().connectingStateView.declineCallback = { matchingVM.skipMatch() }
        // Each acceptButtonVisible value is passed to the connecting view's setLoading.
        matchingVM.acceptButtonVisible.observe(viewLifecycleOwner, Observer(createComponent().connectingStateView::setLoading))
        // The close_icon view is wired to the camera switch, which is premium-gated.
        createComponent().matchingVideoContainer.close_icon.setOnClickListener { onRearCameraTap("rear_camera_btn_tapped") }

        logDebug(tag, "setupViews")

        createComponent().matchedStateView.giftsPanel.setupRecycler(
            requireContext(),
            chatAdapter
        )
        logDebug(tag, "setupViews 1")
        matchingVM.noAvatarState.observe(viewLifecycleOwner, Observer(createComponent().noAvatarView::setState))
        // Each coin count goes to WelcomeCoinsObserver, which may show the welcome-coins dialog.
        matchingVM.coins.observe(viewLifecycleOwner, WelcomeCoinsObserver(this))
        // Gift events from the shared view model are handled by GiftsObserver with this fragment.
        giftsViewModel.events.observe(viewLifecycleOwner, GiftsObserver(this))
        matchingVM.incomingMessage.observe(viewLifecycleOwner, Observer {
            chatAdapter.addMessage(it)
        })
        logDebug(tag, "setupViews end")

        with(createComponent().matchedStateView.chatInputView) {
            setKeyboardHeight(appPreferences.getKeyboardHeight())
            // The empty chat state is set only when the adapter holds no messages, as when the
            // view is first created.
            if (chatAdapter.itemCount == 0) setState(ChatState.Empty)
        }
        // The stored height is applied first and each later flow value resets both, so chat input
        // and gifts panel keep the same height.
        createComponent().matchedStateView.setGiftsHeight(appPreferences.getKeyboardHeight())

        appPreferences.getKeyboardHeightFlow().asLiveData().observe(viewLifecycleOwner, Observer { height ->
            createComponent().matchedStateView.chatInputView.setKeyboardHeight(height)
            createComponent().matchedStateView.setGiftsHeight(height)
        })
    }

    override fun createView(): View = matchingRootView

    override fun createComponent(): MatchingUi = matchingUi

    private fun ui() = createComponent()

}
