/*
 * Runs the injected SendDeviceInfoInteractor once and succeeds after it completes. enqueue adds a
 * plain one-time request, not unique work, so each call queues another run.
 */
package com.video.chat.services.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.ui.views.asyncWithDefaults
import app.global.interactors.SendDeviceInfoInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendAppInfoWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams), KoinComponent {

    /**
     * Resolved from Koin lazily, on first access inside doWork, not when the worker is
     * constructed.
     */
    private val analytics by inject<SendDeviceInfoInteractor>()

    override suspend fun doWork(): Result {
        // await suspends the worker until the interactor's deferred result completes.
        analytics.asyncWithDefaults(Unit).await()
        return Result.success()
    }

    companion object {
        var appInfoMap: Map<String, String> = mutableMapOf()

        /**
         * Because the work is not unique, calling this twice queues two runs.
         */
        fun enqueue(context: Context) {
            context.run {
                WorkManager.getInstance(this)
                    .enqueue(OneTimeWorkRequestBuilder<SendAppInfoWorker>().build())
            }
        }
    }
}
