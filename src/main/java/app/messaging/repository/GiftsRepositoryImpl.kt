/*
 * Sends gift reads and catalog loads through a single actor coroutine, which handles one
 * GiftAction at a time. Each public query wraps its CancellableContinuation in an action and
 * offers it to the actor, which resumes the continuation with the result. The catalog is fetched
 * on first demand and cached, and pages are cut from that cache. Received-gift history is fetched
 * fresh for each request. canSendGift bypasses the actor and runs on its own launched coroutine.
 */
package app.messaging.repository

import d.a.a.z.message.GiftsRepository
import app.chat.model2.Gift
import app.chat.model2.GiftHistory
import app.chat.model2.GiftSendData
import app.data.repository.local.LocalProfileStore
import app.network2.RetrofitRunner
import com.video.chat.remote.api.UserApi
import app.social.model.User
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GiftsRepositoryImpl : GiftsRepository, KoinComponent {

    private val account: LocalProfileStore by inject()
    private val giftApi: UserApi by inject()
    private val executor: RetrofitRunner by inject()

    /**
     * Catalog cache sorted by orderId and filled by receiveAllGifts; inside this class only the
     * actor reads it.
     */
    private val gifts = mutableListOf<Gift>()

    /**
     * The mailbox holds up to 10 pending actions, and consumeEach handles them in order, so each
     * request sees the cache as earlier requests left it.
     */
    private val actor = GlobalScope.actor<GiftAction>(capacity = 10) {
        consumeEach { msg ->
            when (msg) {
                GiftAction.Idle -> {
                    receiveAllGifts()
                }
                is GiftAction.GetAllGifts -> {
                    // If the server returns no data, the cache stays empty and the next request
                    // tries the load again.
                    if (gifts.isEmpty()) {
                        receiveAllGifts()
                    }
                    msg.continuation.resume(gifts.toList())
                }
                is GiftAction.GetPagedGifts -> {
                    if (gifts.isEmpty()) {
                        receiveAllGifts()
                    }
                    when {
                        gifts.isEmpty() -> {
                            msg.continuation.resume(listOf())
                        }
                        // With amount 10 and page 2 the offset is 20: a cache of 20 or fewer gives
                        // an empty page, 21 to 29 gives everything from index 20, and 30 or more
                        // gives indices 20 until 30.
                        gifts.size <= msg.amount * msg.page -> {
                            msg.continuation.resume(listOf())
                        }
                        gifts.size < (msg.page + 1) * msg.amount -> {
                            msg.continuation.resume(gifts.drop(msg.amount * msg.page))
                        }
                        else -> {
                            msg.continuation.resume(gifts.subList(msg.amount * msg.page, (msg.page + 1) * msg.amount))
                        }
                    }

                }
                is GiftAction.GetReceivedGifts -> {
                    // This lookup is not cached, so every request goes to the network, and null
                    // data resolves to an empty list.
                    val result = executor.executeRequest(giftApi.getReceivedGifts(account.auth.token(), msg.userId))
                    result.data?.let { r -> msg.continuation.resume(r) } ?: msg.continuation.resume(listOf())
                }
            }
        }
    }

    /**
     * Appends to the cache without clearing it, so both query branches call it only when the cache
     * is empty.
     */
    suspend fun receiveAllGifts() {
        val result = executor.executeRequest(giftApi.getAllGifts(account.auth.token()))
        result.data?.let {
            gifts.addAll(
                it.sortedBy { it.orderId }
            )
        }
    }

    /**
     * Each request variant carries the caller's continuation, which the actor resumes exactly
     * once; Idle carries none.
     */
    sealed class GiftAction {

        object Idle : GiftAction()

        data class GetAllGifts(val continuation: CancellableContinuation<List<Gift>>) : GiftAction()

        data class GetPagedGifts(val amount: Int, val page: Int, val continuation: CancellableContinuation<List<Gift>>) : GiftAction()

        data class GetReceivedGifts(val userId: String, val continuation: CancellableContinuation<List<GiftHistory>>) : GiftAction()
    }

    /**
     * Posts a send request; a missing gift id, user id or response data resumes false, returned
     * profile data is saved before resuming true, and any exception reaches the caller.
     */
    override suspend fun canSendGift(user: User, gift: Gift): Boolean = suspendCancellableCoroutine {
        GlobalScope.launch {
            try {
                val giftId = gift.id ?: return@launch it.resume(false)
                val userId = user.userId ?: return@launch it.resume(false)
                val result = executor.executeRequest(
                    giftApi.sendGift(
                        account.auth.token(),
                        GiftSendData(
                            giftId,
                            userId
                        )
                    )
                )
                result.data?.let { profile ->
                    account.saveProfile(profile)
                    it.resume(true)
                } ?: it.resume(false)
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }

    /**
     *  Gets list of gifts that has been send to the [user]
     */
    override suspend fun getGifts(user: User): List<GiftHistory> = suspendCancellableCoroutine {
        val userId = user.userId
        if (userId == null) {
            it.resume(emptyList())
        } else {
            // When the mailbox is full, offer returns false and the caller gets an empty list at
            // once instead of waiting.
            if (!actor.offer(GiftAction.GetReceivedGifts(userId, it))) it.resume(listOf())
        }
    }

    override suspend fun getAllGifts(): List<Gift> = suspendCancellableCoroutine {
        if (!actor.offer(GiftAction.GetAllGifts(it))) it.resume(listOf())
    }

    override suspend fun getGiftsPage(amount: Int, page: Int): List<Gift> = suspendCancellableCoroutine {
        // Pages are zero-based, so page 0 covers indices 0 until amount.
        if (!actor.offer(GiftAction.GetPagedGifts(amount, page, it))) it.resume(listOf())
    }
}
