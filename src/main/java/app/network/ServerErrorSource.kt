/*
 * Exposes server errors as a receive channel and accepts errors to handle.
 */
package app.network

import kotlinx.coroutines.channels.ReceiveChannel
import com.video.chat.network.ServerErrors

interface ServerErrorSource {
    fun errorFlow(): ReceiveChannel<ServerErrors>

    fun handleError(errors: ServerErrors)
}
