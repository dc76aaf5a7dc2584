/*
 * Runs the chat screen on a single OpenChatView component. When the view is created, it starts
 * three loading coroutines on the view model scope. It also ties view model, shared gifts view
 * model and keyboard streams to observers that drive the component. Keyboard height and visibility
 * set the panel state, and the back button reads that state. Incoming message lists go through a
 * conflated actor: it diffs each list off the main thread, then swaps and dispatches the list on
 * the main thread. Pausing cancels the presenter job and turns alerts off, and resuming reverses
 * both. Destroying the fragment closes the channel.
 */
package app.chat.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import app.analytics.AnalyticsTracker
import app.billing.AuthRepository
import app.buycoins.ui.BuyCoinsFragment
import d.a.a.z.conversation.interactors.ConversationUserInteractor
import app.chat.gift.OpenChatView
import app.chat.gift.PanelState
import app.chat.message.adapter.MessageAdapter
import app.chat.message.adapter.MessageAdapter2
import app.chat.message.adapter.MessageDiffCallback
import app.chat.model2.InstantMessage
import app.conversation.chat.gifts.GiftsPagerAdapter
import app.data.prefs.AppDataStore
import app.lifecycle.ActivityCounter
import app.tooltip.CostPopup
import app.ui.base.BaseFragment
import app.ui.views.DeviceInfo
import app.ui.views.asyncWithDefaults
import app.ui.views.createAnkoContext
import app.ui.views.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import unnamed.UserProfileObserver

class MessagesFragment : BaseFragment<OpenChatView>() {

    companion object {
        /**
         * Serves as the top scroll position. Lists are sorted newest first, so index 0 holds the
         * newest message.
         */
        const val defaultIndex = 0
        /**
         * Static entry point to the private showBottomSheet.
         */
        @JvmStatic fun showBottomSheet(fragment: MessagesFragment, s: String?) = fragment.showBottomSheet(s)
    }

    /**
     * The message actor reads both fields: a scrollPosition of 0 keeps the list at the top, and
     * lastIndex is compared with the old list's last index.
     */
    internal var scrollPosition: Int = defaultIndex
    internal var lastIndex: Int = defaultIndex

    /**
     * Created once. createComponent and getUi both return this same instance.
     */
    private val component by lazy {
        OpenChatView()
    }

    /**
     * Built on first access only, so createView returns the same root view on every call.
     */
    private val rootView9 by lazy {
        createComponent().createView(org.jetbrains.anko.AnkoContext.create(requireContext(), component))
    }
    internal val appInfo by inject<DeviceInfo>()

    val settings by inject<AnalyticsTracker>()
    private var isActive = false
    private var isFirstLoad = false
    internal var pendingAction: CostPopup? = null
    private val remoteConfig by inject<AppDataStore>()
    private val chatPreferences by inject<ActivityCounter>()
    private val userSession by inject<AuthRepository>()

    private fun showBottomSheet(s: String?) {
        val bottomSheet = BuyCoinsFragment.factory.create(s);
        bottomSheet.showSafely(childFragmentManager)
    }

    /**
     * While the panel is Loading, back collapses it to Loaded and consumes the press. Otherwise it
     * returns false and leaves the press to the caller.
     */
    override fun onBackPressed(): Boolean {
        if (createComponent().state == PanelState.Loading) {
            setState(PanelState.Loaded)
            return true
        } else {
            return false
        }
    }


    internal var messagesAdapter: MessageAdapter2? = null
    internal var conversationObserved = false
    internal var viewsInitialized = false
    fun getUi() = component

    /** Places the friend call with the selected user, once the price is accepted. */
    fun requestCall() {
        // Does nothing while no user is selected.
        viewModel.selectedUser.value?.let { viewModel.requestFriendCall(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view recreation.
        settings.showChat()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Closing the channel ends the actor's loop, and later sends to it fail.
        messageChannel.close()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onPause() {
        logDebug("MessagesFragment", "onPause")
        val y = createComponent().presenter
        // The presenter may be null. onResume relaunches it.
        y?.job?.cancel()
        // Alerts stay off while paused and are turned back on in onResume.
        viewModel.alertEnabled = false
        activity?.let { app.util.DpUtil.hideKeyboard(it) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        logDebug("MessagesFragment", "onResume")
        viewModel.alertEnabled = true
        // Only runs when a chat is already loaded, and re-runs the chat alerts interactor for that
        // chat's user.
        viewModel.currentChat.value?.let {
            viewModel.chatAlerts.value.asyncWithDefaults(ConversationUserInteractor.Params(it.user))
        }
        createComponent().relaunchPresenter()

    }

    /**
     * kind 0 expects an Int keyboard height and kind 1 a Boolean visibility flag. Any other kind
     * throws, and a T that does not match its kind fails at the cast.
     */
    class ValueObserver<T>(private val kind: Int, private val fragment: MessagesFragment) :
        Observer<T?> {
        override fun onChanged(value: T?) {
            when (kind) {
                0 -> {
                    value?.let { fragment.createComponent().setBottomHeight(it as Int) }
                    return
                }
                1 -> {
                    value?.let {
                        // Visible keyboard: the panel goes Idle, and if the list sits at the top
                        // it is scrolled back to 0. Hidden keyboard: only an Idle panel becomes
                        // Loaded, so other states such as Loading are left alone.
                        if (value as Boolean) {
                            fragment.setState(PanelState.Idle)
                            if (defaultIndex == fragment.scrollPosition) {
                                fragment.createComponent().chatLayoutManager?.scrollToPosition(
                                    defaultIndex
                                )
                            }
                        } else {
                            if (fragment.createComponent().state == PanelState.Idle) {
                                fragment.setState(PanelState.Loaded)
                            }
                        }
                        return
                    }
                    return
                }
                else -> {
                    throw IllegalStateException()
                }
            }
        }
    }

    /**
     * Resolved on first access without locking.
     */
    val viewModel: MessagesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MessagesViewModel>()
    }


    /**
     * Obtained through Koin's shared view model lookup, so it is scoped beyond this fragment.
     */
    private val headerComponent: GiftsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel<GiftsViewModel>()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // May be null when the argument is missing. It is passed to all three coroutines
        // unchanged.
        val userId = arguments?.getString("conversation_user_id")
        // The three coroutines run with no ordering among them and are tied to the view model, not
        // the view.
        viewModel.viewModelScope.launch { app.chat.messages.SetUserIdCoroutine(viewModel, userId).run() }
        viewModel.viewModelScope.launch { app.chat.messages.LoadUserProfileCoroutine(this, viewModel, userId).run() }
        viewModel.viewModelScope.launch { app.chat.messages.LoadConversationCoroutine(viewModel, userId).run() }

        isFirstLoad = false
        // Every observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again on each onViewCreated.
        chatPreferences.topInsetFlow.asLiveData().observe(viewLifecycleOwner, StatusBarHeightObserver(this))

        // The same observer class serves two sources, told apart by its first argument.
        viewModel.selectedUser.observe(
            viewLifecycleOwner,
            UserProfileObserver(0, this)
        )
        viewModel.currentChat.observe(
            viewLifecycleOwner,
            ConversationObserver(this)
        )
        viewModel.userRefreshEvents.observe(
            viewLifecycleOwner,
            UserProfileObserver(1, this)
        )
        viewModel.networkState.observe(viewLifecycleOwner, ProfileInfoObserver(this))
        headerComponent.events.observe(
            viewLifecycleOwner,
            GiftsEventObserver(this)
        )
        viewModel.unreadCountEvents.observe(
            viewLifecycleOwner,
            PriceDialogObserver(this)
        )
        viewModel.receivedGifts.observe(
            viewLifecycleOwner,
            ReceivedGiftsObserver(this)
        )
        viewModel.giftEvents.observe(
            viewLifecycleOwner,
            ReceiveMessagePopupObserver(
                this
            )
        )
        viewModel.navigationEvents.observe(
            viewLifecycleOwner,
            MessageEventObserver(this)
        )
        viewModel.userPresence.observe(
            viewLifecycleOwner,
            OnlineStatusObserver(this)
        )


        // Applies the current keyboard height and visibility right away, before the flows emit, so
        // the panel matches the keyboard from the start.
        createComponent().setBottomHeight(chatPreferences.getKeyboardHeight())
        if (chatPreferences.isKeyboardVisible()) {
            setState(PanelState.Idle)
        }
        chatPreferences.getKeyboardHeightFlow().asLiveData().observe(
            viewLifecycleOwner,
            ValueObserver<Int>(
                0,
                this
            )
        )
        chatPreferences.getKeyboardVisibleFlow().asLiveData().observe(
            viewLifecycleOwner,
            ValueObserver<Boolean>(
                1,
                this
            )
        )

    }




    override fun createView(): View {
        return rootView9
    }


    /**
     * This state is what onBackPressed and ValueObserver read back.
     */
    fun setState(state: PanelState) {
        createComponent().state = state
    }

    internal var giftsPagerAdapter: GiftsPagerAdapter? = null

    internal var messageSource: MessageAdapter? = null


    // Diffs each incoming message list against the adapter's items and applies it on the main thread
    internal val messageChannel = GlobalScope.actor<List<InstantMessage>>(
        capacity = Channel.CONFLATED
    ) {
        // Conflated: a list that arrives while another is diffed replaces the one waiting, so the
        // newest list is always applied.
        for (messages2 in channel) {
            // While no adapter is set, the incoming list is dropped.
            messagesAdapter?.let {
                val oldList = it.messages
                val messages = messages2.sortedByDescending { it.getTime() }
                // Measured on the old list before the swap. For example, with 10 old items and
                // lastIndex 9 this is true.
                val isLastElement =
                    oldList.size - 1 == lastIndex
                // With move detection on, the diff runs on the actor's GlobalScope dispatcher,
                // away from the main thread.
                val result = DiffUtil.calculateDiff(
                    MessageDiffCallback(
                        messages,
                        oldList
                    ), true
                )
                // Swapping the list and dispatching the diff happen together on the main thread,
                // so the adapter's contents match the notifications it sends.
                withContext(Dispatchers.Main) {
                    it.messages = messages
                    result.dispatchUpdatesTo(AdapterListUpdateCallback(it))
                    logDebug("MessagesFragment", "dispatchUpdatesTo")
                    // A list at the top stays at 0 so new messages show. Otherwise it returns to
                    // lastIndex only if that was the old last item.
                    if (0 == scrollPosition) {
                        createComponent().chatRecycler.layoutManager?.scrollToPosition(
                            scrollPosition
                        )
                    } else if (isLastElement) {
                        createComponent().chatRecycler.layoutManager?.scrollToPosition(
                            lastIndex
                        )
                    }
                    Unit
                }
            }

        }
    }





    override fun onViewDestroyed() {
    }

    /**
     * Returns the single lazily created component.
     */
    override fun createComponent(): OpenChatView {
        return component
    }


}
