/*
 * Handles a "decline" broadcast by ending the call in the intent's "call_info" extra, then
 * stopping CallService; other actions are ignored.
 */
package com.video.chat.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.CallInfo
import app.call.CallRepository
import app.ui.views.logDebug
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import utils.UiUtils

class CallReceiver : BroadcastReceiver(), KoinComponent {
    /**
     * Looked up on first access under a lock, so the container is queried only when a decline
     * arrives.
     */
    private val callService: CallRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(CallRepository::class, null, null) as CallRepository
    }

    // Resolves dependencies from the application's shared container
    override fun getKoin(): Koin = UiUtils.koin()

    override fun onReceive(context: Context, intent: Intent) {
        logDebug("CallReceiver", "onReceive")

        when (intent.action) {
            "decline" -> {
                // Without this extra no call is ended, yet the service still stops.
                intent.extras?.getSerializable(
                    "call_info"
                )?.run {
                    callService.endCall(this as CallInfo)
                }

                CallService.stop(context)
            }
        }
    }
}
