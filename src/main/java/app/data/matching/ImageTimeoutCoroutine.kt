/*
 * Gives a suspended request a one-second fallback: after the delay it tries to resume the shared
 * continuation with null, so whichever of the real result or the timeout comes first wins.
 */
package app.data.matching

import app.ui.views.logDebug
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay

class ImageTimeoutCoroutine<T>(private val scope: CoroutineScope,
                               private val continuation: CancellableContinuation<T?>,
                               private val listener: AdultDetectRepositoryImpl) {
    // Resumes the pending image request with null once the timeout has elapsed
    @OptIn(InternalCoroutinesApi::class)
    suspend fun run() {
        delay(1000)
        scope.logDebug("AdultDetectRepositoryImpl", "getImage timeout")
        // tryResume yields no token once the continuation is already resumed or cancelled, so a
        // late timeout does nothing.
        continuation.tryResume(null)?.let(continuation::completeResume)
    }
}
