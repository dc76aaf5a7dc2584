/*
 * Logs a debug line when fetchAndActivate succeeds; the update flag it receives is ignored.
 */
package com.video.chat.abtests

import app.ui.views.logDebug
import com.google.android.gms.tasks.OnSuccessListener

object OnFetchSuccessListener : OnSuccessListener<Boolean?> {
    override fun onSuccess(update: Boolean?) {
        logDebug(AbTestsLog, "ABTests", "fetchAndActivate OnSuccess")
    }
}
