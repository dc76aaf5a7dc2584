/*
 * Plays a video URL with ExoPlayer on a TextureView, scales it to fill the view with centered
 * cropping, and reports state changes as a flow. playVideo releases any earlier player and builds
 * a new one wired to playerListener and videoListener; release removes that wiring again. Ready,
 * ended and stop events are offered to a one-slot channel that stateFlow exposes.
 */
package app.video.agora

import android.content.Context
import android.graphics.Matrix
import android.view.TextureView
import app.ui.views.logDebug
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoListener
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

class VideoPlayerWrapper {
    /**
     * Null before playVideo and after release.
     */
    var player: SimpleExoPlayer? = null

    @Volatile
    var videoInitialized = false

    /**
     * One buffered slot; offer returns false and drops the state when the slot is still full.
     */
    val stateChannel: Channel<PlayerState> = Channel(1)
    /**
     * consumeAsFlow can be collected only once, so a second collector fails with
     * IllegalStateException.
     */
    val stateFlow: Flow<PlayerState> = stateChannel.consumeAsFlow()

    /**
     * Must be set before playVideo, since the player attaches to it only once, while it is built.
     */
    var textureView: TextureView? = null
    val playerListener = PlayerListener(this)
    val videoListener = VideoSizeListener(this)

    fun release() {
        player?.run {
            removeListener(playerListener)
            removeVideoListener(videoListener)
            setPlayWhenReady(false)
            release()
        }
        player = null
        videoInitialized = false
    }

    /** Plays the match's video link on textureView in place of the remote camera. */
    fun playVideo(url: String, context: Context) {
        release()
        player = SimpleExoPlayer.Builder(context).build().apply {
            addListener(playerListener)
            addVideoListener(videoListener)
            textureView?.let { setVideoTextureView(it) }
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
        videoInitialized = true
    }

    /**
     * Emits IdleState only while a video is set up; after playback ends, release has already
     * cleared videoInitialized, so stop emits nothing.
     */
    fun stop() = logDebug("VideoPlayerWrapper", "stop isVideoInited $videoInitialized").let {
        if (videoInitialized) {
            release()
            stateChannel.offer(PlayerState.IdleState)
        }
    }

    sealed class PlayerState {
        object IdleState : PlayerState()
        object ReadyState : PlayerState()
        object EndedState : PlayerState()
    }

    class PlayerListener(
        private val wrapper: VideoPlayerWrapper
    ) : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            logDebug("VideoPlayerWrapper", "onPlayerStateChanged: $playbackState")
            // 3: player is ready
            if (playbackState == 3) {
                wrapper.stateChannel.offer(PlayerState.ReadyState)
            }
            // 4: playback has ended
            if (playbackState == 4) {
                // The player is released before EndedState is sent, so collectors see a wrapper
                // with no player.
                wrapper.release()
                wrapper.stateChannel.offer(PlayerState.EndedState)
            }
        }
    }

    class VideoSizeListener(
        private val wrapper: VideoPlayerWrapper
    ) : VideoListener {
        override fun onVideoSizeChanged(
            videoWidth: Int,
            videoHeight: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            wrapper.textureView?.run {
                val viewWidth = width.toFloat()
                val viewHeight = height.toFloat()

                logDebug("VideoPlayerWrapper", "viewHeight: $viewHeight, viewWidth: $viewWidth, videoWidth: $videoWidth, videoHeight: $videoHeight")

                // Example: a 1280x720 video gives 0.5625; in a 1080x1920 view the view ratio is
                // about 1.78, so the else branch sets scaleX to 1920 / 0.5625 / 1080, about 3.16.
                val videoRatio = videoHeight / videoWidth.toFloat()
                val videoViewRatio = viewHeight / viewWidth
                var scaleX = 1.0f
                var scaleY = 1.0f
                if (videoRatio > videoViewRatio) {
                    // 宽度铺满，上下超出部分裁剪
                    scaleY = videoRatio * viewWidth / viewHeight
                } else {
                    // 高度铺满，左右超出部分裁剪
                    scaleX = viewHeight / videoRatio / viewWidth
                }

                logDebug("VideoPlayerWrapper", "scaleX: $scaleX, scaleY: $scaleY")
                val matrix = Matrix().apply {
                    // Scaling about the view's center crops equal amounts from both sides.
                    setScale(scaleX, scaleY, viewWidth / 2.0f, viewHeight / 2.0f)
                }
                setTransform(matrix)
            }
        }
    }
}
