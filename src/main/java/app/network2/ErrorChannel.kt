/*
 * Fans out server errors to any number of listeners through a broadcast channel that buffers one
 * element.
 */
package app.network2

import app.network.ServerErrorSource
import com.video.chat.network.ServerErrors
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel

class ErrorChannel : ServerErrorSource {

    private val errors = BroadcastChannel<ServerErrors>(1)

    /**
     * Each call opens a new subscription, which receives only errors sent after it was opened.
     */
    override fun errorFlow(): ReceiveChannel<ServerErrors> = errors.openSubscription()

    override fun handleError(error: ServerErrors) {
        // trySend never suspends, and its result is ignored.
        errors.trySend(error)
    }
}
