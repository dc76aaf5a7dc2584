/*
 * Holds the blocked-users settings screen state as LiveData: the user list, a loading flag and
 * one-shot block or unblock events. The list loads once on creation and again on each resumed
 * call. blockUser and unblockUser await the matching interactor, then flip that user's blocked
 * flag in the held list. FlowViewModel takes its scope and screen names from the group and tag
 * fields.
 */
package app.blockedlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.flow.PreviewUserScreen
import app.image.event.SingleLiveEvent
import app.social.model.User
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.callWithDefaultContext
import com.video.chat.users.interactors.BlockUserInteractor
import com.video.chat.users.interactors.GetBlockedUsersInteractor
import com.video.chat.users.interactors.UnblockUserInteractor
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class BlockedListViewModel : FlowViewModel() {

    private val tag = "BlockedListViewModel"

    private val group = "settings"

    private val blockedUsersRepo: GetBlockedUsersInteractor by inject()

    private val blockUserRepo: BlockUserInteractor by inject()

    private val unblockUserRepo: UnblockUserInteractor by inject()

    val usersList = MutableLiveData<ArrayList<User>>()

    val events = SingleLiveEvent<BlockEvent>()

    val loadState = MutableLiveData<LoadingState>()

    override fun getScopeName(): String = group

    override fun getScreenName(): String = tag

    init {
        viewModelScope.launch {
            loadState.value = LoadingState.Started
            // The interactor's result is cast to ArrayList so it fits the LiveData type.
            usersList.value = blockedUsersRepo.callWithDefaultContext().await() as ArrayList<User>
            loadState.value = LoadingState.Stopped
        }
    }

    /**
     * Loading stays Started until the interactor's await returns, and the flag is updated only
     * afterwards.
     */
    fun blockUser(user: User) {
        viewModelScope.launch {
            loadState.value = LoadingState.Started
            blockUserRepo.asyncWithDefaults(BlockUserInteractor.Params(user)).await()
            updateUserBlockState(user, blocked = true)
            loadState.value = LoadingState.Stopped
        }
    }

    fun unblockUser(user: User) {
        viewModelScope.launch {
            loadState.value = LoadingState.Started
            unblockUserRepo.asyncWithDefaults(UnblockUserInteractor.Params(user)).await()
            updateUserBlockState(user, blocked = false)
            loadState.value = LoadingState.Stopped
        }
    }

    /**
     * Opens the preview screen for the given id through flowRouter.
     */
    fun showUserPreview(userId: String) = flowRouter.navigateTo(PreviewUserScreen(userId))

    fun resumed() {
        viewModelScope.launch {
            // Reloads the list and sets Stopped without setting Started first, so a refresh on
            // resume shows no loading state.
            usersList.value = blockedUsersRepo.callWithDefaultContext().await() as ArrayList<User>
            loadState.value = LoadingState.Stopped
        }
    }

    // Marks the matching users in the list and emits the block/unblock event
    private fun updateUserBlockState(user: User, blocked: Boolean) {
        // The list is changed in place and usersList is not set again, so its observers are not
        // notified; the view learns of the change only through events. A null or empty list, or no
        // matching userId, emits nothing.
        usersList.value?.let {
            if (it.isNotEmpty()) {
                it.forEach { u ->
                    if (u.userId == user.userId) {
                        u.blocked = blocked
                        // An event fires for each matching entry and carries the passed user, not
                        // the list's own object.
                        events.value = if (blocked) BlockEvent.UserBlockedEvent(user)
                        else BlockEvent.UserUnblockedEvent(user)
                    }
                }
            }
        }
    }

}
