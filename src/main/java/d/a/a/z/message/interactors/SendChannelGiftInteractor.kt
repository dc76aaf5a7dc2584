/*
 * Sends a gift in MATCHING mode, but only when the gifts repository allows it.
 */
package d.a.a.z.message.interactors

import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import d.a.a.z.message.GiftsRepository
import d.a.a.z.message.InstantMessageGateway

class SendChannelGiftInteractor(
    private val instantMessageGateway: InstantMessageGateway,
    private val giftsRepository: GiftsRepository
) : AbstractParamsInteractor<SendChannelGiftInteractor.Params, Boolean>() {
    override suspend fun doWork(params: Params): Boolean {
        // A refusal returns false without calling the gateway.
        if (!giftsRepository.canSendGift(params.user, params.gift)) {
            return false
        }
        // The result is the gateway's own send result. No message status is updated here, unlike
        // the other send interactors.
        return instantMessageGateway.sendGiftMessage(
            params.gift,
            ChatMode.MATCHING,
            params.user
        )
    }

    data class Params(val gift: Gift, val user: User)
}
