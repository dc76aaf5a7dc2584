/*
 * Loads, page by page, the users who liked the current profile for a chosen gender filter and
 * reports the outcome through stateEvent. It also mirrors the profile's likes count and its filter
 * permission into LiveData. A gender change goes through filterByGender, which emits Loading,
 * resets the count, cancels any running load and starts a fresh one. Later pages come from calling
 * loadLikedYouUsers again with the same gender, which sends the token the previous page returned.
 */
package app.synelix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.repository.local.LocalProfileStore
import app.image.event.SingleLiveEvent
import app.profile.model.UserRole
import app.social.model.LikedYouGender
import app.ui.base.FlowViewModel
import app.ui.views.asyncWithDefaults
import app.ui.views.logDebug
import com.video.chat.users.interactors.GetLikedByUsersInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class UsersLikedYouViewModel : FlowViewModel() {

    private val scopeName: String = "liked_you"
    private val screenName: String = "UsersLikedYouViewModel"

    private val usersInteractor: GetLikedByUsersInteractor by inject()
    private val localProfileStore: LocalProfileStore by inject()

    val likesCount = MutableLiveData<Int>()
    val selectedGender = MutableLiveData<LikedYouGender>()

    val stateEvent = SingleLiveEvent<LikedYouState>()
    val canUseFilter = MutableLiveData<Boolean>()

    /**
     * Read once from the profile's likesCount at construction; when it is zero, an empty first
     * page reports Empty(true).
     */
    private var initialPage = 0

    private var paginationToken: String? = null
    private var lastGender: LikedYouGender? = null
    private var loadedCount = 0
    private var loadJob: Job? = null

    override fun getScopeName(): String = scopeName
    override fun getScreenName(): String = screenName

    private val pageSize: Int = 10

    init {
        initialPage = localProfileStore.profile.likesCount

        viewModelScope.launch {
            localProfileStore.profileState.collect { profile ->
                likesCount.value = profile.likesCount
                canUseFilter.value = profile.isPremium() || profile.rolesGroup == UserRole.QUEEN
            }
        }

        // Also set directly from the current profile, apart from the flow collection above.
        canUseFilter.value = localProfileStore.profile.isPremium() || localProfileStore.profile.rolesGroup == UserRole.QUEEN

        // selectedGender starts as null, so this first call passes the guard and starts the first
        // load.
        filterByGender(LikedYouGender.ALL)
    }

    fun filterByGender(likedByGender: LikedYouGender) {
        // Choosing the filter already in use does nothing, so there is no reload and no second
        // Loading.
        if (selectedGender.value == likedByGender)
            return

        selectedGender.value = likedByGender
        stateEvent.value = LikedYouState.Loading

        loadedCount = 0

        // A cancelled job stops at await, so its page, token and gender never overwrite the new
        // filter's state.
        loadJob?.cancel()
        loadLikedYouUsers(likedByGender)
    }

    fun loadLikedYouUsers(likedByGender: LikedYouGender) {
        loadJob = viewModelScope.launch {

            // A different gender drops the old token, so the new filter starts from its first
            // page.
            if (lastGender != likedByGender) {
                paginationToken = null
            }

            val params = GetLikedByUsersInteractor.Params(likedByGender, pageSize, paginationToken)
            val result = usersInteractor.asyncWithDefaults(params).await()

            result.likes?.toList()?.let {
                logDebug(it, screenName, "size=${it.size}")

                if (it.isNotEmpty()) {
                    loadedCount += it.size
                    // A page shorter than pageSize marks the end: for example, 7 items against 10
                    // gives Success(list, true).
                    stateEvent.value = LikedYouState.Success(it, it.size < pageSize)
                } else {
                    if (loadedCount == 0)
                        stateEvent.value = LikedYouState.Empty(initialPage == 0)
                    else
                        stateEvent.value = LikedYouState.Success(it, true)
                }
            }

            // Saved even when likes is null, a case in which no state is emitted.
            paginationToken = result.paginationToken
            lastGender = likedByGender
        }
    }

}
