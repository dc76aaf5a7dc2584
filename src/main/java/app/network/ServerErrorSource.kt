package app.network

import b2.a.f2.v
import com.video.chat.network.ServerErrors

/**
 * Exposes server errors as a stream and accepts errors to dispatch.
 */
interface ServerErrorSource {
    fun errorFlow(): v<ServerErrors>

    fun handleError(errors: ServerErrors)
}
