/*
 * Sends an instant message and records its outcome as a status on the message id.
 */
package d.a.a.z.message.interactors

import app.chat.model2.InstantMessage
import app.chat.model2.MessageStatus
import app.health.interactor.AbstractParamsInteractor
import d.a.a.z.message.InstantMessageGateway
import java.util.Date

class SendInstantMessageInteractor(
    private val instantMessageGateway: InstantMessageGateway
) : AbstractParamsInteractor<SendInstantMessageInteractor.Params, Boolean>() {
    override suspend fun doWork(params: Params): Boolean {
        // Stamps the current time on a copy. The passed-in message is not sent.
        val pending = params.message.copy(createdAt = Date())
        // Without an id no status can be recorded, so a null id returns false and nothing is sent.
        val pendingId = pending.id ?: return false
        // With a nonzero emoji code, the send only counts as successful when sendMessage returns
        // true and isMessageDelivered confirms it. The status goes straight to SENT or FAILED,
        // with no SENDING step.
        if (pending.emoji.code != 0) {
            val sent = instantMessageGateway.sendMessage(pending) &&
                instantMessageGateway.isMessageDelivered(pending)
            instantMessageGateway.updateMessageStatus(
                pendingId,
                if (sent) MessageStatus.SENT else MessageStatus.FAILED
            )
            return sent
        }
        // Other messages are marked SENDING before the network call, so the status reads SENDING
        // while the call is suspended.
        instantMessageGateway.updateMessageStatus(
            pendingId,
            MessageStatus.SENDING
        )


        // Here success depends on sendMessage alone. For example, true gives SENT and returns
        // true, and false gives FAILED and returns false.
        return if (instantMessageGateway.sendMessage(pending)) {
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

    data class Params(val message: InstantMessage)
}
