/*
 * Pairs a renderer with a byte buffer as a Runnable whose run does nothing.
 */
package app.video.remote

import java.nio.ByteBuffer

class FrameReleaseTask(
    private val renderer: RemoteVideoRenderer,
    private val buffer: ByteBuffer
) : Runnable {
    override fun run() {}
}
