/*
 * Turns one upload's byte progress into an overall percentage across several files and sends each
 * percentage to a shared channel.
 */
package app.data.repository.impl

import app.ui.views.logDebug
import app.network2.ProgressRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

suspend fun PhotoRepository.watchProgress(
    scope: CoroutineScope,
    upload: ProgressRequestBody,
    index: Int,
    totalSize: Long,
    progressChannel: Channel<Int>,
) {
    // If the upload has no channel yet, one is created and attached so the body can report into
    // it.
    val progressReceiveChannel = upload.progressChannel ?: Channel<ProgressRequestBody.ProgressData>().also {
        upload.progressChannel = it
    }

    progressReceiveChannel.consumeEach { currentProgress ->
        fileSizes[index] = currentProgress.mUploaded
        // Overall progress is the uploaded bytes of all files against the total size
        val sumLoaded = fileSizes.toMap().values.sum()
        // For example, files at 300 and 200 uploaded bytes of a 1000-byte total give 50.
        val downloadedProgress = (sumLoaded / totalSize.toFloat() * 100).toInt()
        logDebug(scope, tag, "currentProgress of $index: $downloadedProgress")
        // offer does not suspend; it drops the value when the channel cannot take it.
        progressChannel.offer(downloadedProgress)
    }
    // Reached once the upload's channel is closed.
    logDebug(scope, tag, "currentProgress: $index end")
}
