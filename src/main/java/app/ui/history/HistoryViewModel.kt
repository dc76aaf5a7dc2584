/*
 * Keeps the history screen's state: a live list of conversations and two paged lists, each loading
 * on its own single background thread. Conversation updates refetch the full list and reload the
 * paged list built from the conversation factory. User updates reload the paged list built from
 * the users factory. A click on a user with an id starts a conversation flow for that id.
 */
package app.ui.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.analytics.AnalyticsTracker
import app.chat.conversation.ConversationDataSourceFactory
import app.chat.conversation.ConversationFilter
import d.a.a.z.conversation.ConversationGateway
import app.chat.matching.GenderFilter
import app.chat.matching.UsersDataSourceFactory
import app.chat.model2.Conversation
import app.data.repository.local.LocalProfileStore
import app.flow.ConversationFlow
import app.image.event.SingleLiveEvent
import app.social.model.User
import app.ui.base.FlowViewModel
import app.ui.views.logDebug
import app.users.UsersGateway
import com.video.chat.users.interactors.BlockUserInteractor
import com.video.chat.users.interactors.ReportUserInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.Executors

class HistoryViewModel : FlowViewModel(), KoinComponent {
    private val tag = "HistoryViewModel"

    /**
     * Each dependency is resolved from Koin on first access and only once, even if several threads
     * reach it at the same time.
     */
    private val service by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<LocalProfileStore>().value
    }
    private val conversationRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<ConversationGateway>().value
    }

    private val userRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<BlockUserInteractor>().value
    }

    private val userDataStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<ReportUserInteractor>().value
    }

    private val userStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<UsersGateway>().value
    }

    private val sessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        inject<AnalyticsTracker>().value
    }

    // MatchItemClickListener reads the tracker and the profile store under these names.
    internal val session get() = sessionManager
    internal val profileRepository get() = service

    /**
     * Written in the first coroutine of the init block below, on viewModelScope's main dispatcher.
     */
    internal val conversations = MutableLiveData<List<Conversation>>()
    internal val users = SingleLiveEvent<User>()
    internal val openChatEvent = SingleLiveEvent<String>()

    /**
     * Pages hold 10 items, and the next page loads once the view is within 10 items of the end.
     * The first load asks for 30 items, which is three pages. With no placeholders, the list grows
     * as pages arrive, and the maximum size means loaded pages are never dropped.
     */
    private val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(10)
            .setPrefetchDistance(10)
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(30)
            .setMaxSize(Int.MAX_VALUE)
            .build()

    init {
        logDebug(tag, "init")
    }

    /**
     * Property initializers run in the order written, so this factory and its gender filter are
     * set before the paged list below is built from it.
     */
    internal val conversationFilter = UsersDataSourceFactory().apply {
        genderFilter = GenderFilter.ALL
    }

    private val usersFetchService = Executors.newSingleThreadExecutor()

    private val conversationsFetchService = Executors.newSingleThreadExecutor()

    internal val conversationsPagedList = LivePagedListBuilder(conversationFilter, pagedListConfig)
            .setFetchExecutor(usersFetchService)
            .build()

    private val userFilter = ConversationDataSourceFactory().apply {
        conversationFilter = ConversationFilter.All
    }
    internal val usersPagedList = LivePagedListBuilder(userFilter, pagedListConfig)
        .setFetchExecutor(conversationsFetchService)
        .build()

    /**
     * This block reads both paged lists, so it must stay after their declarations.
     */
    init {
        logDebug(tag, "subscribeToConversationsUpdate")
        viewModelScope.launch {
            conversations.value = conversationRepository.fetchConversations()

            // consumeEach keeps going until the channel closes or the scope is cancelled. Each
            // item triggers a full refetch, not an applied diff.
            conversationRepository.observeConversations().consumeEach {
                conversations.value = conversationRepository.fetchConversations()
                usersPagedList.value?.dataSource?.invalidate() // the list shown pages the conversations anew
            }
        }

        // Any user update reloads the paged list built from the users factory
        viewModelScope.launch(Dispatchers.IO) {
            userStore.observeUsers().consumeEach {
                conversationsPagedList.value?.dataSource?.invalidate()
            }
        }
    }

    /**
     * A list that has not yet emitted has no data source, so nothing is invalidated for it.
     */
    override fun onCleared() {
        conversationsPagedList.value?.dataSource?.invalidate()
        usersPagedList.value?.dataSource?.invalidate()
        super.onCleared()
    }

    override fun getScreenName() = tag

    fun userClicked(user: User) {
        viewModelScope.launch {
            // A user with a null userId is ignored.
            user.userId?.let {
                flowRouter.startFlow(ConversationFlow(it))
            }
        }
    }

    override fun getScopeName() = "main"
}
