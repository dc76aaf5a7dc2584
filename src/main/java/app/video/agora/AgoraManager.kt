package app.video.agora

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.opengl.GLSurfaceView
import android.view.ViewGroup
import app.ui.views.logDebug
import app.ui.views.logErrorWithException
import app.matching.CallEvent
import app.video.remote.CameraRenderer
import app.video.remote.RemoteTextureView
import app.video.remote.RemoteVideoRenderer
import app.render.holder.LocalViewHolder
import app.render.view.RenderView
import com.videochat.olivelite.R
import kotlin.coroutines.resume
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.gl.EglBase
import io.agora.rtc.mediaio.IVideoFrameConsumer
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.TextureSource
import io.agora.rtc.video.VideoEncoderConfiguration
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Singleton that owns the RTC engine, the local camera preview and the remote renderer.
 */
object AgoraManager : KoinComponent,
    CameraRenderer.CameraListener {

    /**
     * Reference to Agora's RTC Engine
     */
    @JvmField
    var rtcEngine: RtcEngine? = null

    class RemoteFaceListener : RemoteVideoRenderer.FaceListener {
        override fun onFaceDetected(tracked: Boolean) {
            // offer never suspends, so it is usable from renderer callbacks; its result is
            // ignored, so an event can be lost.
            events.offer(CallEvent.RemoteFaceTrackedEvent(tracked))
        }
    }


    override fun onOrientationChanged(orientation: Int, rotation: Int) {
        // Stored rotation is attached to every frame forwarded in onCaptureVideoFrame.
        this.rotation = rotation
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        logDebug(this, "AgoraManager", "onSurfaceCreated")
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        logDebug(this, "AgoraManager", "onSurfaceChanged")
    }

    override fun onSurfaceDestroy() {
        logDebug(this, "AgoraManager", "onSurfaceDestroy")
    }

    private var videoFrameConsumer: IVideoFrameConsumer? = null
    private var capturing = false
    private var rotation = 0

    private var textureSource: ByteArrayTextureSource? = null

    /**
     * When non-null, the next frame is saved as a JPEG; it is cleared first so each request takes
     * only one frame.
     */
    var pendingFrameChannel: CancellableContinuation<File>? = null
    private var remoteRenderer: RemoteTextureView? = null

    private var blurEnabled = true

    /**
     * Capacity-1 broadcast channels fed by offer from the SDK callbacks, which must not suspend.
     */
    val userJoinedFlow = BroadcastChannel<Int>(1)

    val userOfflineFlow = BroadcastChannel<Int>(1)

    val leftChannelFlow = BroadcastChannel<Boolean>(1)

    val userJoined get() = userJoinedFlow
    val userOffline get() = userOfflineFlow

    internal val events = BroadcastChannel<CallEvent>(5)

    /**
     * Defines a [IRtcEngineEventHandler]. A callback class, that the Agora Android SDK uses to
     * communicate with your app.
     */
    private val rtcEventHandler = object : IRtcEngineEventHandler() {

        /**
         * Occurs when the first video frame published by a specified user is received and decoded.
         */
        override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
            logDebug(this, "AgoraManager", "mRtcEventHandler onFirstRemoteVideoFrame: $uid")
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        }

        /**
         * mRtcEventHandler callback interface
         * This callback occurs when the local user leaves the channel.
         */
        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
            logDebug(this, "AgoraManager", "mRtcEventHandler onLeaveChannel")
            leftChannelFlow.offer(true)
        }

        /**
         * mRtcEventHandler callback interface
         * This callback occurs when a remote user joins the channel.

         * @param uid The user ID of the remote user joining the channel.
         *
         * @param elapsed The time elapsed (ms) from the local user calling `Channel.joinChannel`
         * method until the SDK triggers this
         *  callback.
         */
        override fun onUserJoined(uid: Int, elapsed: Int) {
            logDebug(this, "AgoraManager", "mRtcEventHandler onUserJoined: $uid")
            userJoinedFlow.offer(uid)
        }

        /**
         * mRtcEventHandler callback interface
         * This callback occurs when the remote user stops transmitting or receiving the video stream.
         * Reasons can include either of the following:
         * - The remote user leaves the channel.
         * - The remote user drops offline. A client may drop offline if it encounters an exception or
         * loses the connection with the server.
         * - The remote user stops sending the video stream by calling `Channel.muteLocalVideoStream`.
         * @param uid The user ID.
         *
         * @param reason The reason why the user is offline.
         *
         *  - `OFFLINE_REASON_QUIT (0)`: The user quits the call.
         *  - `OFFLINE_REASON_DROPPED (1)`: The SDK times out because it does not receive any data stream
         * from the user within a certain time frame. In a Live-broadcast profile, the
         * host may also become offline if the audience can not receive the video streams or audio streams
         * from the host.
         *  - `OFFLINE_REASON_BECOME_AUDIENCE (2)`: The user's role switches from the host to the audience.
         */
        override fun onUserOffline(uid: Int, reason: Int) {
            logDebug(this, "AgoraManager", "mRtcEventHandler onUserOffline: $uid")
            userOfflineFlow.offer(uid)
        }
    }

    /**
     * Keyed by container view id, so showLocalVideo can reuse an existing renderer to switch
     * cameras.
     */
    private val containerViews = ConcurrentHashMap<Int, LocalViewHolder>()

    /**
     * Context is looked up from Koin only on first use, when a snapshot is written.
     */
    private val contextLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, ContextProvider(this))

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun onCaptureVideoFrame(
        data: ByteArray?,
        size: Int,
        width: Int,
        height: Int,
        transform: FloatArray?,
        timestamp: Long
    ): Int {
        // Frames are forwarded only between onCapturerStarted and onCapturerStopped or
        // onCapturerClosed.
        if (capturing) {
            if (data != null) {
                pendingFrameChannel?.let {
                    pendingFrameChannel = null
                    logDebug(this, "AgoraManager", "intercept image")
                    // The copy keeps the background work independent of data, which is still
                    // passed on below.
                    val bytes = data.copyOf(data.size)
                    GlobalScope.launch {
                        val flippedBytes = ByteArray(bytes.size)

                        // NV21 holds width*height luma bytes plus half as many chroma bytes, e.g.
                        // 640x480 gives 307200 + 153600 = 460800.
                        if (height * width * 3 / 2 != bytes.size)
                            throw IOException("provided width and height don't jive with the data length (" + bytes.size + "). Width: " + width + " height: " + height + " = data length: " + height * width * 3 / 2)
                        // Rotates the NV21 frame by 90 degrees, luma and interleaved chroma separately
                        for (h in 0 until height) {
                            for (w in 0 until width) {
                                val oldX = w
                                val oldY = h
                                // Output is height wide and width tall; in a 640x480 frame, source
                                // (0,0) lands at row 639, column 0.
                                val newX = oldY
                                val newY = width - oldX - 1
                                val oldOffsetU =
                                    height * width + (oldY shr 1) * width + (oldX and 1.inv())
                                val oldOffsetV =
                                    height * width + (oldY shr 1) * width + (oldX and 1.inv())
                                val newOffsetU =
                                    height * width + (newY shr 1) * height + (newX and 1.inv())
                                val newOffsetV =
                                    height * width + (newY shr 1) * height + (newX and 1.inv())
                                flippedBytes[newY * height + newX] = (bytes[oldY * width + oldX].toInt() and 0xff).toByte()
                                flippedBytes[newOffsetU] = (bytes[oldOffsetU].toInt() and 0xff).toByte()
                                // +1 addresses the second byte of each interleaved chroma pair.
                                flippedBytes[newOffsetV + 1] = (bytes[oldOffsetV + 1].toInt() and 0xff).toByte()
                            }
                        }

                        // Width and height are swapped to match the rotated buffer.
                        val image = YuvImage(flippedBytes, ImageFormat.NV21, height, width, null)
                        val file = File(
                            ContextWrapper(contextLazy.value).getDir("Images", Context.MODE_PRIVATE),
                            UUID.randomUUID().toString() + ".jpg"
                        )
                        FileOutputStream(file).use { fos ->
                            // JPEG quality 90; the rectangle covers the whole rotated frame.
                            image.compressToJpeg(Rect(0, 0, height, width), 90, fos)
                        }
                        it.tryResume(file)?.let(it::completeResume) // not when its timeout has resumed it
                    }

                }

                // The unrotated frame goes to Agora, with rotation passed separately.
                videoFrameConsumer?.consumeByteArrayFrame(
                    data, MediaIO.PixelFormat.NV21.intValue(),
                    width, height, rotation,
                    System.currentTimeMillis()
                )
            }
        }
        return 0
    }

    fun showLocalVideo(
        activity: Activity,
        localContainer: ViewGroup,
        frontCamera: Boolean
    ) {
        // A renderer already bound to this container means a camera switch, not a rebuild.
        containerViews[localContainer.id]?.apply {
            renderer?.let { localRenderer ->
                if (localRenderer.camera == null && localRenderer.isOpening) {
                    return
                }
                localRenderer.isOpening = false
                localRenderer.closeCamera()
                localRenderer.openCamera(
                    if (localRenderer.cameraId == 1) 0 else 1
                )
                return
            }
        }
        // No renderer for this container yet, so the preview is built from scratch.
        setupLocalVideo(activity, localContainer, frontCamera)
    }

    fun enableAudio(enabled: Boolean) {
        logDebug(this, "AgoraManager", "enableAudio: $enabled")
        rtcEngine?.muteLocalAudioStream(!enabled)
        rtcEngine?.muteAllRemoteAudioStreams(!enabled)
    }

    fun enableBlur(enabled: Boolean) {
        logDebug(this, "AgoraManager", "enableBlur: $enabled")
        // Remembered so renderers created later by setupRemoteVideo start with the same setting.
        blurEnabled = enabled
        remoteRenderer?.setBlurEnabled(enabled)
    }

    fun enableVideo(enabled: Boolean) {
        logDebug(this, "AgoraManager", "enableVideo: $enabled")
        rtcEngine?.muteLocalVideoStream(false)
        rtcEngine?.muteAllRemoteVideoStreams(false)
    }

    fun initialize(context: Context) {
        logDebug(this, "AgoraManager", "initializeAgoraEngine engine: $rtcEngine")
        // Only the first call creates the engine; if creation throws, rtcEngine stays null and
        // every rtcEngine?. call becomes a no-op.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(
                    context.applicationContext,
                    context.getString(R.string.AGORA_APP_ID),
                    rtcEventHandler
                )

                logDebug(this, "AgoraManager", "setupVideoProfile")
                rtcEngine?.enableVideo()
                // 640x360 at 15 fps, locked to portrait.
                rtcEngine?.setVideoEncoderConfiguration(
                    VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        VideoEncoderConfiguration.STANDARD_BITRATE,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                    )
                )
                val externalFilesDir = context.getExternalFilesDir(null)
                // SDK log goes under app-specific external storage; skipped when that storage is
                // unavailable.
                externalFilesDir?.let {
                    val filePath: String = it.path + "/logs/agoralog.txt"
                    rtcEngine?.setLogFile(filePath)
                }

            } catch (e: Exception) {
                logErrorWithException(
                    this,
                    "AgoraManager",
                    "NEED TO check rtc sdk init fatal error",
                    e
                )
            }
        }
    }

    fun joinChannel(channelId: String) {
        logDebug(this, "AgoraManager", "joinChannel: $channelId")
        // uid 0 asks the SDK to assign a user id.
        rtcEngine?.joinChannel(
            null /* use default API_KEY for now */,
            channelId,
            "OpenVCall",  /* optional info, not used */
            0 // let Agora user-id generation service generate one for us
        )
    }

    /**
     * The local preview is shown in localContainer; the match channel itself is joined later by id.
     */
    fun joinChannel(activity: Activity, localContainer: ViewGroup, frontCamera: Boolean) =
        showLocalVideo(activity, localContainer, frontCamera)

    fun setImageIntercept(continuation: CancellableContinuation<File>) {
        logDebug(this, "AgoraManager", "setImageIntercept")
        pendingFrameChannel = continuation
    }

    /**
     * Stops the local preview bound to the container view with this id.
     */
    fun onSurfaceDestroy(localContainerId: Int) {
        containerViews.remove(localContainerId)?.apply {
            view?.onPause()
            renderer?.release()
        }
    }

    fun destroy() {
        logDebug(this, "AgoraManager", "destroy")
        rtcEngine = null
        GlobalScope.launch { DestroyAgoraJob()() }
    }

    /**
     * Leaves the channel and unbinds the remote and local videos.
     */
    fun release(localContainerId: Int) {
        logDebug(this, "AgoraManager", "release")
        // Leaving triggers onLeaveChannel, which emits on leftChannelFlow.
        rtcEngine?.leaveChannel()
        // Face detection is stopped before the renderer is released.
        remoteRenderer?.renderer?.detecting = false
        remoteRenderer?.renderer?.release()
        remoteRenderer = null
        val viewHolder = containerViews[localContainerId]
        if (viewHolder != null) {
            viewHolder.view?.onPause()
            viewHolder.renderer?.closeCamera()
            viewHolder.renderer?.release()
        }
        // Removing the holder makes the next showLocalVideo build a fresh preview.
        containerViews.remove(localContainerId)
    }

    /**
     * Hands NV21 byte arrays to Agora and toggles AgoraManager's capturing flag.
     */
    class ByteArrayTextureSource(
             context: EglBase.Context?,
             width: Int,
             height: Int
    ) : TextureSource(null, width, height) {
        override fun getBufferType(): Int {
            return MediaIO.BufferType.BYTE_ARRAY.intValue()
        }

        override fun onCapturerClosed() {
            capturing = false
        }

        override fun onCapturerOpened(): Boolean {
            mConsumer?.apply {
                // Keeps the consumer for onCaptureVideoFrame; false is returned when none is
                // available.
                videoFrameConsumer = get()
                return true
            }

            return false
        }

        override fun onCapturerStarted(): Boolean {
            capturing = true
            return true
        }

        override fun onCapturerStopped() {
            capturing = false
        }
    }

    fun setupLocalVideo(
        activity: Activity,
        localContainer: ViewGroup,
        frontCamera: Boolean
    ) {
        logDebug(this, "AgoraManager", "setupLocalVideo")
        // This is used to set a local preview.
        localContainer.removeAllViews()

        // Created once and reused across setups, so the remote renderer can share its EGL context.
        if (textureSource == null) {
            textureSource = ByteArrayTextureSource(null, 640, 480).apply {
                mPixelFormat = MediaIO.PixelFormat.NV21.intValue()
            }
        }

        val renderView = RenderView(activity).apply {
            // OpenGL ES 2.0 context for the camera renderer.
            setEGLContextClientVersion(2)
            val renderer = CameraRenderer(activity, this, this@AgoraManager, frontCamera)
            setRenderer(renderer)
            // Redraws only on request, not continuously.
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            // Registered before the camera opens, so showLocalVideo finds it on the next call.
            containerViews[localContainer.id] = LocalViewHolder(this, renderer)
            renderer.onResume()
            renderer.openCamera(renderer.cameraId)
            onResume()
        }

        // The engine takes video from the texture source instead of its own capture.
        rtcEngine?.setVideoSource(textureSource)
        rtcEngine?.startPreview()
        renderView.setZOrderOnTop(false)
        // Places the local surface above other surface views such as the remote video.
        renderView.setZOrderMediaOverlay(true)
        localContainer.addView(renderView)
    }

    fun setupRemoteVideo(context: Context, uid: Int, remoteContainer: ViewGroup) {
        logDebug(this, "AgoraManager", "setupRemoteVideo")
        remoteContainer.removeAllViews()
        remoteRenderer = RemoteTextureView(context).apply {
            setRemoteFaceListener(RemoteFaceListener())
        }

        remoteContainer.addView(remoteRenderer)
        textureSource?.let {
            // The EGL context is shared only once a texture source exists.
            remoteRenderer?.sharedEglContext = it.eglContext
        }
        remoteRenderer?.setBufferType(MediaIO.BufferType.BYTE_ARRAY)
        // The remote renderer receives frames as RGBA byte arrays.
        remoteRenderer?.setPixelFormat(MediaIO.PixelFormat.RGBA)
        remoteRenderer?.setBlurEnabled(blurEnabled)
        rtcEngine?.setRemoteVideoRenderer(uid, remoteRenderer)
    }

    private class ContextProvider(private val koinComponent: KoinComponent) : () -> Context {
        /**
         * The Koin lookup is deferred until the lazy value is first read.
         */
        override fun invoke() = koinComponent.getKoin().get<Context>()
    }
}
