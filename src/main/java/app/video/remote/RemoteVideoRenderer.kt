/*
 * Binds a TextureView or SurfaceHolder surface to an EglRenderer and runs face detection on frames
 * in the background. Surface callbacks must arrive on the main thread. Texture callbacks are also
 * forwarded to an optional surfaceTextureListener. When a surface is destroyed, the main thread
 * blocks on a latch until the renderer has released its EGL surface. Frames sent to
 * detectionChannel are turned into bitmaps on the IO dispatcher and scanned with FaceDetector. The
 * newest outcomes are kept in faceResults. release() shuts down the renderer and closes the
 * channel.
 */
package app.video.remote

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.FaceDetector
import android.view.SurfaceHolder
import android.view.TextureView
import app.ui.views.logDebug
import kotlinx.coroutines.Dispatchers
import io.agora.rtc.gl.EglRenderer
import io.agora.rtc.utils.ThreadUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch

class RemoteVideoRenderer(name: String) : TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    interface FaceListener {
        fun onFaceDetected(hasFace: Boolean)
    }

    /**
     * extra1 and extra2 are not stored. data must hold width*height*4 ARGB_8888 bytes, or
     * copyPixelsFromBuffer throws.
     */
    class FrameData(
        val data: ByteArray, val width: Int, val height: Int, extra1: Int, extra2: Int
    )

    /**
     * Passed to releaseEglSurface so its countdown frees the main thread waiting in
     * onSurfaceTextureDestroyed.
     */
    class SurfaceTextureReleaseTask(private val latch: CountDownLatch) : Runnable {
        override fun run() {
            latch.countDown()
        }
    }

    /**
     * Same role as SurfaceTextureReleaseTask, for the wait in surfaceDestroyed.
     */
    class SurfaceReleaseTask(private val latch: CountDownLatch) : Runnable {
        override fun run() {
            latch.countDown()
        }
    }

    @JvmField var view: TextureView? = null

    @JvmField var surfaceTextureListener: TextureView.SurfaceTextureListener? = null

    @JvmField var remoteFaceListener: FaceListener? = null
    @JvmField var surfaceReady = false
    var detecting = false
    private var paused = false
    @JvmField val eglRender : EglRenderer

    @Volatile
    @JvmField var started = false
    @JvmField var blurEnabled = false
    @JvmField var faceVisible = false
    @JvmField var frameCounter = 0L
    @JvmField var bufferType = -1
    @JvmField var pixelFormat = -1

    var startTime: Long = 0
    private var faceDetector: FaceDetector? = null
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0

    /**
     * faceResults keeps at most this many recent results.
     */
    private val queueCapacity = 2

    // Holds the most recent face detection results, starting with a single "no face"
    @JvmField val faceResults = ArrayBlockingQueue(queueCapacity, false, listOf(false))

    @JvmField var lastDetectionTime: Long = 0
    @JvmField val detectionInterval: Long = 100
    private var cachedWidth: Int = -1
    private var cachedHeight: Int = -1

    // Converts each received frame to a bitmap and records whether a face was found in it
    @JvmField val detectionChannel =GlobalScope.actor<FrameData>(Dispatchers.IO, capacity = Channel.CONFLATED) {
        // With CONFLATED capacity, only the newest unhandled frame waits, so frames sent during a
        // detection replace each other. The loop ends once release closes the channel.
        for (frame in channel) {
            val buffer = ByteBuffer.wrap(frame.data)
            // ARGB_8888 takes four bytes per pixel, so a 640x480 frame needs 1,228,800 bytes.
            val sourceBitmap = Bitmap.createBitmap(
                frame.width, frame.height, Bitmap.Config.ARGB_8888
            )
            sourceBitmap.copyPixelsFromBuffer(buffer)
            // FaceDetector only accepts RGB_565 bitmaps, so the ARGB copy is converted and the
            // source is recycled.
            val destinationBitmap = sourceBitmap.copy(
                Bitmap.Config.RGB_565, true
            )
            sourceBitmap.recycle()
            val hasFace = detectFaces(destinationBitmap)
            destinationBitmap.recycle()
            // Dropping the head when full keeps add from throwing. For example, [false, true]
            // followed by a no-face frame becomes [true, false].
            if (faceResults.size == queueCapacity) {
                faceResults.remove()
            }
            faceResults.add(hasFace)
            lastDetectionTime = System.currentTimeMillis()
        }
    }

    /**
     * Property initializers run before this block, so the detection actor is already launched
     * here.
     */
    init {
        logDebug(this,"RemoteVideoRenderer","init: $this")
        eglRender = EglRenderer(name)
    }

    fun release() {
        eglRender.release()
        detectionChannel.close()
    }

    private fun detectFaces(bitmap: Bitmap): Boolean {
        // A FaceDetector is fixed to the size it was built with, so a new one is made whenever the
        // frame size changes.
        if (faceDetector == null || frameWidth != bitmap.width || frameHeight != bitmap.height) {
            faceDetector = FaceDetector(
                bitmap.width, bitmap.height, 1
            )
            frameWidth = bitmap.width
            frameHeight = bitmap.height
        }
        val faceArray = arrayOfNulls<FaceDetector.Face>(1)
        // With maxFaces 1 and a one-slot array, one or more faces gives true.
        return faceDetector!!.findFaces(bitmap, faceArray) > 0
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // Throws when called off the main thread.
        ThreadUtils.checkIsOnMainThread()
        eglRender.createEglSurface(surfaceTexture)
        surfaceReady = true
        surfaceTextureListener?.onSurfaceTextureAvailable(surfaceTexture, width, height)
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        logDebug(this,"RemoteVideoRenderer","onSurfaceTextureDestroyed: $this")
        ThreadUtils.checkIsOnMainThread()
        val countDownLatch = CountDownLatch(1)
        // Blocks until the renderer has finished with the surface. Returning true then lets
        // TextureView release the SurfaceTexture.
        eglRender.releaseEglSurface(
            SurfaceTextureReleaseTask(countDownLatch)
        )
        ThreadUtils.awaitUninterruptibly(countDownLatch)
        surfaceTextureListener?.onSurfaceTextureDestroyed(texture)
        return true
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surfaceTextureListener?.onSurfaceTextureSizeChanged(surfaceTexture, width, height)
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        surfaceTextureListener?.onSurfaceTextureUpdated(surfaceTexture)
    }

    /**
     * Size changes on this path are not handled beyond the thread check.
     */
    override fun surfaceChanged(
        surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int
    ) {
        ThreadUtils.checkIsOnMainThread()
    }

    /**
     * Unlike the texture path, no listener is notified here.
     */
    override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
        ThreadUtils.checkIsOnMainThread()
        eglRender.createEglSurface(surfaceHolder.surface)
        surfaceReady = true
    }

    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
        logDebug(this,"RemoteVideoRenderer","surfaceDestroyed")
        ThreadUtils.checkIsOnMainThread()
        val countDownLatch = CountDownLatch(1)
        eglRender.releaseEglSurface(
            SurfaceReleaseTask(countDownLatch)
        )
        ThreadUtils.awaitUninterruptibly(countDownLatch)
    }
}
