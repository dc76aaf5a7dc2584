/*
 * Logs the shared AgoraSignalingClient into RTM and reports the outcome through a continuation as
 * true or false. It needs stored authorization, initializes the client if needed, then logs in
 * with the profile's userId and sets isLogged from the callback.
 */
package app.messaging.agora

import app.messaging.agora.AgoraSignalingClient.initialized
import app.messaging.agora.AgoraSignalingClient.initiate
import app.messaging.agora.AgoraSignalingClient.isLogged
import app.messaging.agora.AgoraSignalingClient.rtmClient
import app.messaging.agora.AgoraSignalingClient.userSettings
import app.ui.views.logDebug
import app.ui.views.logError
import app.ui.views.logErrorWithException
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

/**
 * Every resume here passes a cancellation handler, which runs only if the waiting caller was
 * cancelled; the Boolean is then discarded.
 */
internal suspend fun CoroutineScope.login(continuation: CancellableContinuation<Boolean>) {
    try {
        val storage = userSettings.value.getAuth()
        if (storage.isAuthorized()) {
            // While initialized stays true, later logins skip initiate and reuse the existing
            // client.
            if (!initialized) {
                val result = initiate()
                if (!result) {
                    logError("AgoraSignalingClient", "failed RTM initializing")
                    continuation.resume(false, LoginErrorHandler.initFailedHandler)
                    return
                }
            }
            val userId = userSettings.value.getProfile().userId.also {
                logDebug("AgoraSignalingClient", "login: userId $it")
            }
            // The result arrives later in the callback, and the caller stays suspended until it
            // calls resume.
            rtmClient?.login(null, userId, object : ResultCallback<Void> {
                override fun onSuccess(data: Void?) {
                    isLogged = true
                    logDebug("AgoraSignalingClient", "login success!")
                    continuation.resume(true, IgnoreThrowable)
                }

                override fun onFailure(info: ErrorInfo) {
                    isLogged = false
                    logError("AgoraSignalingClient", "login failure! $info")
                    continuation.resume(false, LoginFailureIgnorer)
                }

            })
        } else {
            continuation.resume(false, LoginErrorHandler.notConnectedHandler)
        }
    } catch (e: Exception) {
        logErrorWithException("AgoraSignalingClient", "", e)
        continuation.resume(false, LoginErrorHandler.exceptionHandler)
    }


}
