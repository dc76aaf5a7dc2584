/*
 * Sends a gift in CHAT mode for a message and records SENT or FAILED on the message id. If the
 * gift is not allowed or the id is missing, it saves the original message and returns false.
 */
package d.a.a.z.message.interactors

import app.chat.model2.ChatMode
import app.chat.model2.Gift
import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.health.interactor.AbstractParamsInteractor
import app.social.model.User
import d.a.a.z.message.GiftsRepository
import d.a.a.z.message.InstantMessageGateway
import java.util.Date

class SendMessageGiftInteractor(
    private val instantMessageGateway: InstantMessageGateway,
    private val giftsRepository: GiftsRepository
) : AbstractParamsInteractor<SendMessageGiftInteractor.Params, Boolean>() {
    override suspend fun doWork(params: Params): Boolean {
        instantMessageGateway
            .hasPendingMessage(params.message)
        // Copies the message with the current time. The copy supplies only the id; the refusal
        // paths save the original params.message.
        val messageCopy = params.message.copy(createdAt = Date())

        // The permission check comes before the id check, so a refused gift is saved even when the
        // id is null.
        if (!giftsRepository.canSendGift(params.user, params.gift)) {
            instantMessageGateway.saveMessage(params.message)
            return false
        }

        // A null id saves the message and returns false without sending, because no status could
        // be recorded.
        val pendingId = messageCopy.id ?: run {
            instantMessageGateway.saveMessage(params.message)
            return false
        }

        // Sends the gift, not the message. No SENDING status is written before this call.
        val isSent = instantMessageGateway.sendGiftMessage(
            params.gift,
            ChatMode.CHAT,
            params.user
        )

        // For example, a true result marks the id SENT and returns true, and a false result marks
        // it FAILED and returns false.
        return if (isSent) {
            instantMessageGateway.updateMessageStatus(
                pendingId,
                MessageStatus.SENT
            )
            true
        } else {
            instantMessageGateway.updateMessageStatus(
                pendingId,
                MessageStatus.FAILED
            )
            false
        }
    }

    data class Params(val message: InstantMessage, val gift: Gift, val user: User)
}
