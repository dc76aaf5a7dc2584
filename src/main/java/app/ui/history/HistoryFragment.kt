package app.ui.history

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsTracker
import app.chat.conversation.ConversationAdapter
import app.chat.conversation.ConversationEvent
import app.chat.matching.MatchingAdapter
import app.lifecycle.ActivityCounter
import app.mainflow.MainFlowViewModel
import app.mainflow.MatchingTab
import app.ui.base.Action
import app.ui.base.BaseVisibleFragment
import app.ui.views.logDebug
import app.ui.views.uiContext
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment responsible for displaying conversation as well as list of matched users.
 */
class HistoryFragment : BaseVisibleFragment<HistoryUi>() {
    override val logTag: String = "HistoryFragment"

    val viewHolder: HistoryUi by lazy {
        HistoryUi()
    }
    override fun createComponent() = viewHolder
    val rootView: View by lazy {
        viewHolder.createView(uiContext())
    }
    val historyViewModel: HistoryViewModel by viewModel()
    val matchesViewModel: MainFlowViewModel by sharedViewModel()
    val session: AnalyticsTracker by inject()
    private val userRepository: ActivityCounter by inject()

    lateinit var matchedUsersAdapter: MatchingAdapter
    lateinit var conversationAdapter: ConversationAdapter

    override fun onBackPressed(): Boolean {
        matchesViewModel.openTab.value = MatchingTab()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug(logTag, "onViewCreated")

        session.onViewDestroyed()
        session.onHistoryOpened()

        logDebug(logTag, "setupMatchedUsersList")
        val clickListener = MatchItemClickListener(this)
        matchedUsersAdapter = MatchingAdapter(clickListener)
        logDebug(logTag, "setupMatchedUsersList1")

        with(viewHolder) {
            matchingRecycler.run {
                val layoutMgr = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@HistoryFragment.matchedUsersAdapter
                layoutManager = layoutMgr
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        logDebug(logTag, "setupMatchedUsersList2")
        historyViewModel.conversationsPagedList.observe(
            viewLifecycleOwner,
            MatchedUsersObserver(this),
        )

        with(viewHolder) {
            startMatchingView.setOnClickListener(ActionClickListener(StartMatchingAction(this@HistoryFragment)))
        }
        conversationAdapter = ConversationAdapter(statusListener)
        with(viewHolder) {
            conversationRecycler.run {
                adapter = conversationAdapter
                layoutManager = LinearLayoutManager(context)
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        historyViewModel.usersPagedList.observe(
            viewLifecycleOwner,
            UnreadCountObserver(this),
        )
        historyViewModel.conversations.observe(
            viewLifecycleOwner,
            ConversationObserver(this),
        )
        historyViewModel.users.observe(
            viewLifecycleOwner,
            ReportedUserObserver(this),
        )
        historyViewModel.openChatEvent.observe(
            viewLifecycleOwner,
            LikeListObserver(this),
        )

        launch {
            with(viewHolder) {
                root.refreshDrawableState()
            }
        }

        userRepository.topInsetFlow.asLiveData().observe(
            viewLifecycleOwner,
            Observer {
                if (it != null) {
                    with(viewHolder) {
                        statusBarBg.updateLayoutParams<LinearLayout.LayoutParams> {
                            height = it
                        }
                    }
                }
            },
        )
        matchesViewModel.onBackPressed()
    }

    // onViewStateRestored() is called after onViewCreated()
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        logDebug(logTag, "onViewStateRestored: $savedInstanceState")
    }

    override fun onViewDestroyed() {
        // Do nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val statusListener = Action { event: ConversationEvent ->
        when (event) {
            is ConversationEvent.OpenConversation -> {
                session.onConversationClicked()
                historyViewModel.userClicked(event.conversation.user)
            }
        }
    }
}
