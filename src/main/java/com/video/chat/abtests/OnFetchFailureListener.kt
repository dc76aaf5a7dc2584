/*
 * Logs a debug line when fetchAndActivate fails; the exception is not logged.
 */
package com.video.chat.abtests

import app.ui.views.logDebug
import com.google.android.gms.tasks.OnFailureListener

object OnFetchFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        logDebug(AbTestsLog, "ABTests", "fetchAndActivate OnFailure")
    }
}
