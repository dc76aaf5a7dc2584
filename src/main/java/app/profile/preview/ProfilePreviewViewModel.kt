/*
 * Holds the LiveData state for a profile preview screen of the user given by userId. The
 * constructor picks a path by comparing userId with the session profile's id: for the own profile
 * it fills state at once from sessionState, and for anyone else it starts a delayed load through
 * usersGateway plus a background collector of user updates. Both paths then set likeStatus from
 * the session's likedUsers. blockUser and sendUserEvent act on a passed User, and reportUser in
 * the same package reads userState and emits navigationEvents.
 */
package app.profile.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.fenmevia.action.DialogResult
import app.fenmevia.action.ProfileAction
import app.call.CallRepository
import app.call.CallSource
import d.a.a.z.message.InstantMessageGateway
import app.data.repository.local.LocalProfileStore
import app.flow.CallFlowScreen
import app.flow.OutgoingCallScreen
import app.flow.ScreensFlow
import app.image.event.SingleLiveEvent
import app.social.model.LikeStatus
import app.social.model.User
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import app.users.UsersGateway
import com.video.chat.users.interactors.BlockUserInteractor
import com.video.chat.users.interactors.LikeUserInteractor
import com.video.chat.users.interactors.RemoveUserDataInteractor
import com.video.chat.users.interactors.ReportUserInteractor
import com.video.chat.users.interactors.UnblockUserInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consume
import org.koin.core.component.inject

class ProfilePreviewViewModel(internal val userId: String) : FlowViewModel() {
    override fun getScreenName() = TAG
    override fun getScopeName() = SCOPE_NAME

    internal val usersGateway by inject<UsersGateway>()
    internal val reportUseCase by inject<ReportUserInteractor>()
    internal val blockUserInteractor = inject<BlockUserInteractor>()
    internal val unblockUserInteractor = inject<UnblockUserInteractor>()
    internal val likeUseCase = inject<RemoveUserDataInteractor>()
    internal val friendUseCase by inject<LikeUserInteractor>()
    internal val sessionManager = inject<CallRepository>()
    internal val configRepository = inject<InstantMessageGateway>()
    val sessionState by inject<LocalProfileStore>()
    /**
     * Profile being shown, written with value from main-scope coroutines and with postValue from
     * the IO collector, so the latest write from either source wins.
     */
    val userState = MutableLiveData<User>()
    /**
     * Same MutableLiveData instance as userState, exposed as a plain Java field.
     */
    @JvmField val user = userState
    private val analytics by inject<AnalyticsTracker>()
    val navigationEvents = SingleLiveEvent<ProfileAction>()
    val viewState = MutableLiveData<DialogResult>()
    val likeStatus = MutableLiveData<Boolean>()
    val verifiedStatus = MutableLiveData<Boolean>()
    /**
     * Converts the session's profileState flow to LiveData, which collects only while observed.
     */
    val sessionLiveData = sessionState.profileState.asLiveData()
    val reportStatus = MutableLiveData<Boolean>()

    init {
        logDebug(
            TAG, "profileId: ${sessionState.requireWithNoCheck().id}, userId: $userId"
        )
        // Self path: every value here comes from the local session profile, and viewState is set
        // synchronously to DismissResult.
        if (userId == sessionState.requireWithNoCheck().id) {
            analytics.trackProfileView(ANALYTICS_PROFILE_TYPE_SELF)
            viewState.value = DialogResult.DismissResult
            verifiedStatus.value = sessionState.requireWithNoCheck().hasAvatarOnModeration()
            // likedByAll from the gateway is passed into toRequest to build the User that is
            // shown.
            val likedByCount = usersGateway.currentLikedByCount().likedByAll
            userState.value = sessionState.requireWithNoCheck().toRequest(likedByCount)
        } else {
            analytics.trackProfileView(ANALYTICS_PROFILE_TYPE_OTHER)
            viewModelScope.launch {
                // The 100 ms pause runs before viewState becomes ConfirmResult and before any
                // fetch, so the other-user state always arrives after construction returns.
                delay(100)
                viewState.value = DialogResult.ConfirmResult

                logDebug(TAG, "viewModelScope")
                val channel = usersGateway.getUser(userId)
                // With no user found, userState is left unset, and reportUser will then log an
                // error and stop.
                if (channel == null) {
                    logDebug(TAG, "User not Found")
                    logDebug(TAG, "init user complete")
                    return@launch
                }
                logDebug(TAG, "set user: $channel")
                userState.value = channel

                // After the first result is shown, deleteUser runs and the user is fetched again;
                // a null second fetch keeps the first value in userState.
                usersGateway.deleteUser(userId)
                val updatedUser = usersGateway.getUser(userId)
                if (updatedUser != null) {
                    logDebug(TAG, "set updatedUser: $updatedUser")
                    userState.value = updatedUser
                } else {
                    logDebug(TAG, "User not Found")
                }
                logDebug(TAG, "init user complete")
            }
            // Runs on Dispatchers.IO, which is why the loop below must use postValue rather than
            // value.
            viewModelScope.launch(Dispatchers.IO) {
                // consume cancels the channel when the loop ends or the coroutine is cancelled
                // with viewModelScope.
                usersGateway.observeUsers().consume {
                    // Only updates for the previewed user are applied
                    for (user in this) {
                        if (userId == user.userId) {
                            this@launch.logDebug(TAG, "usersGateway.subscribeToUpdate, it: $user")
                            userState.postValue(user)
                        }
                    }
                }
            }
        }
        // A null likedUsers counts as not liked: with likedUsers ["a"] and userId "a" the value is
        // true, and with null it is false.
        viewModelScope.launch {
            logDebug(TAG, "loadLikeStatus. channel user: $userId")
            likeStatus.value =
                LikeStatus(sessionState.requireWithNoCheck().likedUsers?.contains(userId)?:false).liked
        }
    }

    fun blockUser(user: User) {
        // The await result is discarded, so success and failure look the same to callers.
        viewModelScope.launch { blockUserInteractor.value.asyncWithDefaults(BlockUserInteractor.Params(user)).await() }
    }

    fun sendUserEvent(user: User) {
        // Opens the call flow with an outgoing-call screen for the given user, tagged with
        // CallSource.FRIEND_CALL.
        flowRouter.startFlow(CallFlowScreen(ScreensFlow(OutgoingCallScreen(user, CallSource.FRIEND_CALL))))
    }

    companion object {
        const val SCOPE_NAME = "edit_profile"
        private const val TAG = "ProfilePreviewViewModel"
        private const val ANALYTICS_PROFILE_TYPE_SELF = "self"
        private const val ANALYTICS_PROFILE_TYPE_OTHER = "other_user"
    }
}
