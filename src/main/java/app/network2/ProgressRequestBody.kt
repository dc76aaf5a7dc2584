/*
 * Streams a file as an image upload body. If progressChannel is set before writing, it reports
 * progress for each chunk. writeTo reads the file in 1024-byte chunks, sends ProgressData for each
 * chunk, then writes it. Afterwards it closes and clears the channel, so a new channel must be set
 * for each write.
 */
package app.network2

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream

class ProgressRequestBody(private var file : File) : RequestBody() {

    var progressChannel : Channel<ProgressData>? = null

    private var cachedLength : Long = 0
    override fun contentLength(): Long {
        // A zero length is re-read on every call rather than cached.
        if(cachedLength <= 0)
            cachedLength = file.length()
        return cachedLength
    }

    override fun contentType(): MediaType? {
        return "image/*".toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        var uploaded: Long = 0
        val buffer = ByteArray(chunkSize)
        FileInputStream(file).use { fileInputStream ->
            runBlocking {
                var read = 0
                while (fileInputStream.read(buffer).also { read = it } != -1) {
                    uploaded += read
                    // send may suspend inside runBlocking, which holds the writing thread until
                    // the channel accepts the value. For a 2500-byte file, uploaded typically goes
                    // 1024, 2048, 2500, with deltas of 1024, 1024 and 452.
                    progressChannel?.send(ProgressData(uploaded, total, read.toLong()))
                    sink.write(buffer, 0, read)
                }
            }
        }
        progressChannel?.close()
        progressChannel = null
    }

    data class ProgressData(
        val mUploaded : Long,
        val mTotal : Long,
        val delta : Long
    )

    private val chunkSize: Int = 1024
}
