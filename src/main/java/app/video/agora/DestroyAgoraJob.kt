/*
 * Suspend wrapper around RtcEngine.destroy, which AgoraManager.destroy runs in a GlobalScope
 * coroutine.
 */
package app.video.agora

import io.agora.rtc.RtcEngine

class DestroyAgoraJob {
    suspend operator fun invoke() {
        RtcEngine.destroy()
    }
}
