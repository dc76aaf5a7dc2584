/*
 * Sends a conversation rating for a user through the call repository, adding the gift's price as
 * coins only when that gift can be sent.
 */
package app.call.interactors

import app.call.CallRepository
import app.call.rating2.RateConversation
import d.a.a.z.message.GiftsRepository
import app.chat.model2.Gift
import app.health.interactor.AbstractParamsInteractor
import app.social.model.User

class RateConversationInteractor(
    private val giftRepository: GiftsRepository,
    private val callRepository: CallRepository
) : AbstractParamsInteractor<RateConversationInteractor.Params, Unit>() {

    data class Params(
        val user: User,
        val score: Int,
        val gift: Gift?,
        val tags: List<String>
    )

    override suspend fun doWork(params: Params) {
        /**
         * The price counts only if a gift exists and canSendGift approves it; a 50-priced gift
         * that is refused gives 0 coins.
         */
        val giftPrice = params.gift?.takeIf { giftRepository.canSendGift(params.user, it) }?.price ?: 0
        /**
         * A null userId is sent as an empty string.
         */
        callRepository.rateConversation(RateConversation(params.user.userId ?: "", params.score, params.tags, giftPrice))
    }
}
