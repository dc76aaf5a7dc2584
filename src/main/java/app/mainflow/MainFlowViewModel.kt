package app.mainflow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.local.LocalProfileStore
import com.video.chat.users.interactors.GetLikedByCountInteractor
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Shared by the main flow and its tab screens: the tab to open, the bar's state and the likes count.
 */
class MainFlowViewModel : ViewModel(), KoinComponent {

    override fun getKoin(): Koin = GlobalContext.get()

    private val getLikedByCount: GetLikedByCountInteractor by inject()
    private val profileStore: LocalProfileStore by inject()

    val openTab = MutableLiveData<Tab?>()
    val selectedTab: LiveData<Tab?> = openTab
    val notifyTab = MutableLiveData<Tab?>()
    val tabsState = MutableLiveData<TabEvent>()

    fun updateLikesCount() {
        viewModelScope.launch {
            val count = getLikedByCount(EmptyCoroutineContext).await()
            profileStore.saveProfile(profileStore.profile.copy(likesCount = count))
        }
    }

    /**
     * The history page calls this when its view is (re)created, e.g. on the way back from a chat: the tab bar shows again.
     */
    fun onBackPressed() {
        tabsState.value = ShowTabsState(openTab.value)
    }

    fun destroyMainScreen() {
        openTab.value = null
        notifyTab.value = null
    }
}
