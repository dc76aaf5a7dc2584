/*
 * Lets a suspended coroutine wait on a fetchAndActivate Task by resuming its continuation once the
 * task completes.
 */
package com.video.chat.abtests

import app.ui.views.logDebug
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class OnFetchCompleteListener(
    private val continuation: CancellableContinuation<Boolean>
) : OnCompleteListener<Boolean?> {
    override fun onComplete(task: Task<Boolean?>) {
        logDebug(AbTestsLog, "ABTests", "fetchAndActivate OnComplete")
        // Resumes with true even when the task failed; resuming the same continuation twice would
        // throw.
        continuation.resume(true)
    }
}
