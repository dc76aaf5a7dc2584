/*
 * Hosts one video call screen that serves both incoming and outgoing calls, picking its layout by
 * whether an incoming push was passed in its arguments. newInstance packs the call data into a
 * Bundle, and lazy properties read it back and pass it as parameters to three Koin view models.
 * onViewCreated connects LiveData from those view models, the Agora callbacks and the inset and
 * keyboard flows to observer classes, several of which pick their behavior from a numeric id. It
 * also attaches click, gesture and send handlers to the views. Agora is initialized on every
 * resume and after a permission grant with request code 0, and the call is ended on stop and on
 * back press.
 */
package app.call.ui.observers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import app.analytics.AnalyticsTracker
import app.call.CallSource
import app.call.VideoCallPush
import app.call.fragment.IncomingCallViewModel
import app.call.incall.InCallViewModel
import app.call.outgoing.fragment.OutgoingCallViewModel
import app.chat.matched.ui.ChatAdapter
import app.chat.matched.ui.state.TypingState
import app.chat.messages.GiftsViewModel
import app.conversation.chat.gifts.GiftsPagerAdapter
import app.lifecycle.ActivityCounter
import app.ui.views.logDebug
import app.social.model.User
import app.ui.base.BaseFragment
import app.video.agora.AgoraManager
import com.video.chat.ui.screens.CallActivity
import kotlinx.coroutines.flow.asFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import permissions.dispatcher.PermissionUtils
import unnamed.AgoraCallObserver
import unnamed.CallActionHandler
import unnamed.InCallClickListener
import unnamed.IncomingCallClickListener
import unnamed.LiveDataValueObserver
import unnamed.QueenCallStateObserver

class CallFragment : BaseFragment<InCallUi>() {

    companion object {
        fun newInstance(
            callFlowUser: User?,
            ingoingCallUser: VideoCallPush?,
            outgoingCallScreen: CallSource?,
            autoAccept: Boolean,
        ): Fragment {
            val fragment = CallFragment()
            val arguments = Bundle()
            if (callFlowUser != null) {
                // callFlowUser is stored only when non-null, but a missing key also reads back as
                // null through the nullable cast below.
                arguments.putSerializable("call_flow_user", callFlowUser)
            }
            // These two keys are stored even when the value is null, so they are always present in
            // the Bundle.
            arguments.putSerializable("ingoing_call_user_id", ingoingCallUser)
            arguments.putSerializable("outgoing_call_screen", outgoingCallScreen)
            arguments.putBoolean("auto_accept", autoAccept)
            fragment.arguments = arguments
            return fragment
        }
    }

    lateinit var callAdapter: GiftsPagerAdapter
    val logTag = "CallFragment"
    /**
     * CallViewFactory builds the InCallUi once, on first access, so every createComponent call
     * returns this same instance.
     */
    private val binding: InCallUi by lazy(CallViewFactory)
    val callManager: ActivityCounter by inject()
    val analyticsTracker: AnalyticsTracker by inject()

    // Shared with the hosting activity
    private val giftsViewModel: GiftsViewModel by sharedViewModel()
    /**
     * Arguments are read lazily on first access; if arguments is null, these properties yield null
     * and autoAccept falls back to false.
     */
    val callFlowUser: User? by lazy { arguments?.getSerializable("call_flow_user") as User? }
    val ingoingCallUser: VideoCallPush? by lazy { arguments?.getSerializable(
        "ingoing_call_user_id"
    ) as VideoCallPush? }
    private val outgoingCallScreen: CallSource? by lazy {
        arguments?.getSerializable(
            "outgoing_call_screen") as CallSource? }
    private val autoAccept: Boolean by lazy {
        arguments?.getBoolean(
            "auto_accept", false
        ) ?: false
    }
    /**
     * The parameter lambdas read the lazy argument properties, so the arguments must already be
     * set when a view model is first used, as newInstance does.
     */
    val callViewModel: InCallViewModel by viewModel { parametersOf(callFlowUser) }
    val videoViewModel: IncomingCallViewModel by viewModel {
        // The second parameter is true only when the hosting activity is a CallActivity.
        parametersOf(ingoingCallUser, activity is CallActivity, autoAccept)
    }
    val screenViewModel: OutgoingCallViewModel by viewModel {
        parametersOf(callFlowUser, outgoingCallScreen)
    }
    val chatViewHelper: ChatAdapter by lazy(ChatViewHelperFactory)

    override fun createComponent(): InCallUi {
        return binding
    }

    override fun onStop() {
        logDebug(logTag, "onStop")
        // Because the call ends in onStop, moving the screen to the background also ends the call,
        // not only leaving it.
        callViewModel.endCall()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logDebug(logTag, "onViewCreated for call: $ingoingCallUser")

        val inCallView = createComponent().inCallView
        val chatInputView = inCallView.chatInputView
        // The current inset, keyboard visibility and keyboard height are applied once here; the
        // flows observed later deliver subsequent changes.
        chatInputView.updateBottomOffset(callManager.bottomInset)
        if (callManager.isKeyboardVisible()) {
            chatInputView.changeState(TypingState)
        }
        inCallView.updateBottomOffset(callManager.bottomInset)
        inCallView.giftsHeight = callManager.getKeyboardHeight()
        // CallObserver id 0 sets the video preview's top margin from each top inset value.
        callManager.topInsetFlow.asLiveData().observe(viewLifecycleOwner, CallObserver(0, this))

        callViewModel.uiEventLive.observe(viewLifecycleOwner, GiftObserver(this))
        giftsViewModel.events.observe(viewLifecycleOwner, GiftEventObserver(this))
        callViewModel.lowBalanceLive.observe(viewLifecycleOwner, LiveDataValueObserver(0, this))
        callViewModel.hangUpEnabledLive.observe(viewLifecycleOwner, LiveDataValueObserver(1, this))
        // callConnectedLive is observed twice with different ids, so each value reaches both
        // handlers.
        callViewModel.callConnectedLive.observe(viewLifecycleOwner, AgoraCallObserver(0))
        callViewModel.callConnectedLive.observe(viewLifecycleOwner, AgoraCallObserver(1))
        callViewModel.onClearedLive.observe(viewLifecycleOwner, AgoraCallObserver(2))
        callViewModel.callPriceLive.observe(viewLifecycleOwner, QueenCallStateObserver<Int>(0, this))
        callViewModel.remoteUidLive.observe(viewLifecycleOwner, QueenCallStateObserver<Int>(1, this))
        callViewModel.profileLive.observe(viewLifecycleOwner, CallStatusObserver(this))
        callViewModel.elapsedTimeLive.observe(viewLifecycleOwner, TimerObserver(this))

        // The message list is bound to chatViewHelper before messageLive is observed, so messages
        // delivered on subscription reach a configured list.
        inCallView.chatMessagesView.setup(requireContext(), chatViewHelper)
        callViewModel.messageLive.observe(viewLifecycleOwner, ChannelMessageObserver(this))

        inCallView.onHangUp = CallActionHandler(2, this)
        inCallView.hangUpButton.setOnClickListener(InCallClickListener(0, this))
        inCallView.giftButton.setOnClickListener(InCallClickListener(1, this))
        inCallView.chatButton.setOnClickListener(InCallClickListener(2, this))
        inCallView.gestureDetectContainer.onGesture = CallActionHandler(0, this)
        chatInputView.onSendMessage = SendMessageHandler(chatInputView, this)
        chatInputView.onCollapse = CallActionHandler(1, this)
        inCallView.changeCameraView.setOnClickListener(CameraSwitchListener(this))

        // A non-null incoming push selects the incoming layout and IncomingCallViewModel;
        // otherwise the outgoing layout and OutgoingCallViewModel are used. CallObserver id 1
        // repeats this test to choose which view model hears that a remote user joined.
        if (ingoingCallUser != null) {
            createComponent().showIncomingCallLayout()
            videoViewModel.callActionEvents.observe(viewLifecycleOwner, ConnectObserver(this))
            videoViewModel.userLiveData.observe(viewLifecycleOwner, UserObserver(this))
            videoViewModel.priceLiveData.observe(viewLifecycleOwner, CoinsObserver(this))
            videoViewModel.callTokenEvents.observe(viewLifecycleOwner, MessageObserver(this))
            videoViewModel.connectingLiveData.observe(viewLifecycleOwner, ReadyStateObserver(this))
            // incomingCallLayout is nullable, so the accept and close listeners are attached only
            // if the layout exists after showIncomingCallLayout.
            createComponent().incomingCallLayout?.let {
                it.acceptView.setOnClickListener(IncomingCallClickListener(0, this))
            }
            createComponent().incomingCallLayout?.let {
                it.closeView.setOnClickListener(IncomingCallClickListener(1, this))
            }
            ingoingCallUser?.let { call ->
                callViewModel.initIncomingCall(call)
            }
        } else {
            createComponent().showOutgoingCallLayout()
            screenViewModel.userNameState.observe(viewLifecycleOwner, DialogObserver(this))
            screenViewModel.callInfoLiveData.observe(viewLifecycleOwner, CallUserObserver(this))
            screenViewModel.remoteNameState.observe(viewLifecycleOwner, FragmentObserver(this))
            // A close event leaves the screen through the view model's flowRouter.
            screenViewModel.closeEvent.observe(viewLifecycleOwner) { screenViewModel.flowRouter.exit() }
            createComponent().outgoingCallLayout?.let {
                it.closeView.setOnClickListener(EndCallClickListener(this))
            }
        }

        // The reset runs after the incoming or outgoing layout has been shown.
        inCallView.resetViewsToInitial()

        // Agora's join and leave streams are turned into LiveData tied to the view lifecycle; ids
        // 1 and 2 forward them to the view models.
        AgoraManager.userJoined.asFlow().asLiveData().observe(viewLifecycleOwner, CallObserver(1, this))
        AgoraManager.userOffline.asFlow().asLiveData().observe(viewLifecycleOwner, CallObserver(2, this))
        callManager.bottomInsetFlow.asLiveData().observe(viewLifecycleOwner, CallObserver(3, this))
        callManager.getKeyboardVisibleFlow().asLiveData().observe(viewLifecycleOwner, CallObserver(4, this))
    }

    override fun onDestroyView() {
        logDebug(logTag, "onDestroyView")
        // The Agora surface is keyed by the video view's id and is released while that view still
        // exists.
        AgoraManager.onSurfaceDestroy(createComponent().inCallView.videoView.id)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // chatViewHelper lives at fragment level, so its channel survives view recreation and is
        // closed only when the fragment itself is destroyed.
        chatViewHelper.messageChannel.close()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        logDebug(logTag, "onRequestPermissionsResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Agora is initialized here only for request code 0 and when verifyPermissions accepts the
        // grant results.
        if (requestCode == 0 && PermissionUtils.verifyPermissions(*grantResults)) {
            initAgora()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so initialize and enableVideo(false) can run several times
        // during one fragment's life.
        initAgora()
    }

    fun initAgora() {
        logDebug(logTag, "runAgoraManagerOnResume")

        AgoraManager.initialize(requireContext())
        AgoraManager.enableVideo(false)

    }

    override fun onBackPressed(): Boolean {
        logDebug(logTag, "onBackPressed")
        callViewModel.endCall()
        // Returning true marks the back press as handled, so the default back behavior does not
        // run after the call is ended.
        return true
    }

}
