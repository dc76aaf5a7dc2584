/*
 * Pages matching items through a positional data source, loading users for the selected gender
 * filter and putting a likes entry at the front of the first page when there are likes. From
 * construction it listens to the users gateway's stream and invalidates itself on every update, so
 * the paging library asks the factory for a fresh source. The invalidation callback cancels that
 * stream. likesOffset, set in loadInitial, shifts later range requests so user indices stay
 * aligned after the extra entry.
 */
package app.chat.matching

import androidx.paging.PositionalDataSource
import app.data.repository.local.LocalProfileStore
import app.social.model.Gender
import app.social.model.User
import app.users.UsersGateway
import app.ui.views.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

class UsersLocalDataSource(
    private val genderFilter: GenderFilter
) : PositionalDataSource<MatchingItem>(), KoinComponent {

    private val tag = "UsersLocalDataSource"

    private val usersRepository by inject<UsersGateway>()
    private val localProfileStore by inject<LocalProfileStore>()
    private var usersFlow: ReceiveChannel<User>? = null
    /**
     * Becomes 1 when a likes entry is inserted; list position 20 then maps to user index 19.
     */
    private var likesOffset = 0

    init {
        logDebug(tag, "init")
        addInvalidatedCallback { stopUpdateListen() }
        startUpdateListen()
    }

    private fun startUpdateListen() {
        logDebug(tag, "startUpdateListen")
        // Cancels any earlier channel before opening a new one, so only one stream drives
        // invalidation.
        stopUpdateListen()
        usersFlow = usersRepository.observeUsers()
        // Every user update invalidates the data source so the list reloads
        GlobalScope.launch(Dispatchers.Main) {
            usersFlow?.consumeEach {
                logDebug(tag, "user updated")
                // Once invalidated, this source is discarded and replaced by a new one from the
                // factory.
                invalidate()
            }
            logDebug(tag, "startUpdateListen end")
        }
    }

    private fun stopUpdateListen() {
        logDebug(tag, "stopUpdateListen")
        usersFlow?.cancel()
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<MatchingItem>) {
        callback.onResult(
            loadUsers(0, params.requestedLoadSize)
                .map { MatchingItem.UserItem(it) }
                .toMutableList<MatchingItem>()
                .apply {
                    // The likes entry goes first when there are any likes
                    if (usersRepository.currentLikedByCount().likedByAll > 0) {
                        add(0, MatchingItem.LikesItem(usersRepository.currentLikedByCount().likedByAll))
                        likesOffset = 1
                    }
                }
                .toList(),
            0
        )
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<MatchingItem>) {
        callback.onResult(
            loadUsers(params.startPosition - likesOffset, params.loadSize).map { MatchingItem.UserItem(it) }
        )
    }

    private fun loadUsers(startPosition: Int, loadSize: Int): List<User> =
        when (genderFilter) {
            // ALL reads from the cached listing, while other filters query by gender, and any
            // filter other than BOYS maps to FEMALE.
            GenderFilter.ALL -> usersRepository.listCachedUsers(startPosition, loadSize)
            else -> usersRepository.listUsers(startPosition, loadSize, when (genderFilter) {
                GenderFilter.BOYS -> Gender.MALE
                else -> Gender.FEMALE
            })
        }
}
