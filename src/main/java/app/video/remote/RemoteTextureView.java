/*
 * Draws remote video frames from the media engine into a TextureView. For RGBA byte-array frames
 * it can hide the picture behind a coarse blur while no face is reported. The engine drives the
 * sink through the IVideoSink callbacks: onInitialize sets up the EGL renderer held by
 * RemoteVideoRenderer, onStart and onStop toggle its started flag, which every consume method
 * checks before drawing, and onDispose releases it. Per-stream state lives on that shared renderer
 * object, not on the view: the flags, buffer type, pixel format, blur and face fields and the
 * frame counter. Byte arrays, byte buffers and textures are each wrapped in a VideoFrame and
 * passed to the same eglRender.
 */
package app.video.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.TextureView;

import app.ui.views.ViewsKt;

import kotlinx.coroutines.channels.SendChannel;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.GlRectDrawer;
import io.agora.rtc.gl.JavaI420Buffer;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.RgbaBuffer;
import io.agora.rtc.gl.TextureBufferImpl;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.utils.ThreadUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Serves both as the sink the engine pushes frames into and as a surface texture listener, though
 * the view installs the renderer, not itself, as its TextureView listener.
 */
public class RemoteTextureView extends TextureView implements IVideoSink, TextureView.SurfaceTextureListener {

    /**
     * Holds the EGL renderer and all per-stream state; it is created once in the constructor and
     * never replaced in this class.
     */
    public RemoteVideoRenderer renderer;
    /**
     * Passed to eglRender.init in onInitialize, so it has to be assigned before the engine
     * initializes the sink to have any effect.
     */
    public EglBase.Context sharedEglContext;

    public RemoteTextureView(final Context context) {
        super(context);
        // Create video renderer
        RemoteVideoRenderer videoRenderer = new RemoteVideoRenderer("RemoteTextureView");
        renderer = videoRenderer;
        // The thread check runs before the renderer is wired to this view, so construction off the
        // main thread fails before any listener is installed.
        ThreadUtils.checkIsOnMainThread();
        // The guard rejects a renderer whose surface is already marked ready.
        if (videoRenderer.surfaceReady) {
            throw new IllegalStateException("Only one egl surface allowed");
        }
        // The renderer keeps back references to this view and to this listener, and is itself
        // registered as the TextureView's listener, so Android surface callbacks go to the
        // renderer object.
        videoRenderer.view = this;
        videoRenderer.surfaceTextureListener = this;
        setSurfaceTextureListener(videoRenderer);
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int pixelFormat, int width, int height, int rotation, long timestamp) {
        if (renderer.started) {
            if (pixelFormat == 1) {
                if (data.length != 0) {
                    // createYUV can return null, in which case the frame is skipped.
                    JavaI420Buffer buffer = JavaI420Buffer.createYUV(data, width, height);
                    if (buffer != null) {
                        VideoFrame frame = new VideoFrame(buffer, rotation, timestamp);
                        renderer.eglRender.renderFrame(frame);
                        frame.release();
                    }
                }
            } else if (pixelFormat == 4 && data.length != 0) {
                // ByteBuffer.wrap shares the array, so the blur below writes its result back into
                // data itself.
                ByteBuffer buffer = ByteBuffer.wrap(data);
                boolean blurred;
                if (renderer.blurEnabled) {
                    // The time check and the offer run under the renderer's monitor, so any other
                    // code that locks the same object sees them consistently.
                    synchronized (renderer) {
                        // Detection is throttled: a frame is sent only when more than
                        // detectionInterval ms have passed since lastDetectionTime. This method
                        // reads that timestamp but never updates it.
                        if (System.currentTimeMillis() - renderer.lastDetectionTime > renderer.detectionInterval) {
                            SendChannel<RemoteVideoRenderer.FrameData> channel = renderer.detectionChannel;
                            // A copy is sent because data is about to be blurred in place, while
                            // the channel's consumer may read its frame later.
                            byte[] copy = Arrays.copyOf(data, data.length);
                            // offer never suspends; if the channel cannot take the element at
                            // once, this frame is simply not sent for detection.
                            channel.offer(new RemoteVideoRenderer.FrameData(copy, width, height, rotation, pixelFormat));
                        }
                    }
                    // Flip the face state when the recent results no longer contain it
                    if (!renderer.faceResults.contains(renderer.faceVisible)) {
                        // For example, if faceVisible is true and the recent results hold only
                        // false, it flips to false and the listener is told once. It stays false
                        // until the results stop containing false.
                        renderer.faceVisible = !renderer.faceVisible;
                        RemoteVideoRenderer.FaceListener listener = renderer.remoteFaceListener;
                        if (listener != null) {
                            listener.onFaceDetected(renderer.faceVisible);
                        }
                    }
                    if (!renderer.faceVisible) {
                        // Only every third frame is rendered while blurring
                        if (++renderer.frameCounter % 3 != 0L) {
                            return;
                        }
                        // copyPixelsFromBuffer needs the buffer to hold at least width*height*4
                        // bytes.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        // The height is scaled to keep the aspect ratio at a 30-pixel width and
                        // then truncated, for example 640x480 gives 480/640*30 = 22.5, so 22. From
                        // here on, height means the scaled frame.
                        height = (int) ((float) height / width * 30);
                        // filter=false samples nearest pixels. The following rewind undoes the
                        // position change from copyPixelsFromBuffer, so the blurred result can
                        // later be written at the start of the same array.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 30, height, false);
                        ((Buffer) buffer).rewind();
                        // Stack blur with radius 10 on a copy downscaled to 30 pixels wide
                        Bitmap blurBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
                        // The copy is mutable so that setPixels can write the blurred result into
                        // it.
                        int blurWidth = blurBitmap.getWidth();
                        int blurHeight = blurBitmap.getHeight();
                        int pixelCount = blurWidth * blurHeight;
                        int[] pixels = new int[pixelCount];
                        blurBitmap.getPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight);
                        int widthMax = blurWidth - 1;
                        int heightMax = blurHeight - 1;
                        // Per-channel results of the horizontal pass, which the vertical pass
                        // reads back.
                        int[] reds = new int[pixelCount];
                        int[] greens = new int[pixelCount];
                        int[] blues = new int[pixelCount];
                        // Caches the clamped index of the sample entering the window. It is filled
                        // during the first row (horizontal) and the first column (vertical) and
                        // reused for the rest, and it is sized to the larger dimension so both
                        // passes fit.
                        int[] edgeOffsets = new int[Math.max(blurWidth, blurHeight)];
                        // Weights 1..11..1 add up to 121 (11*11), so a weighted sum divided by 121
                        // is the average. The largest sum is 255*121 = 30855, which is below 30976
                        // = 256*121, so lookups stay in range.
                        int[] divideTable = new int[30976];
                        for (int index = 0; index < 30976; index++) {
                            divideTable[index] = index / 121;
                        }
                        // Ring buffer of 21 = 2*10+1 entries, one RGB triple per sample in the
                        // current window.
                        int[][] stack = new int[21][];
                        for (int index = 0; index < 21; index++) {
                            stack[index] = new int[3];
                        }
                        int pixelIndex = 0;
                        int rowOffset = 0;
                        for (int y = 0; y < blurHeight; y++) {
                            int redSum = 0;
                            int greenSum = 0;
                            int blueSum = 0;
                            int redOutSum = 0;
                            int greenOutSum = 0;
                            int blueOutSum = 0;
                            int redInSum = 0;
                            int greenInSum = 0;
                            int blueInSum = 0;
                            // Primes the window for x = 0: offsets are clamped into 0..widthMax,
                            // so positions left of the row repeat the first pixel. Offset -10
                            // weighs 1 and offset 0 weighs 11. The centre and left samples go into
                            // the out sums, the right samples into the in sums.
                            for (int offset = -10; offset <= 10; offset++) {
                                int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + pixelIndex];
                                int[] entry = stack[offset + 10];
                                entry[0] = (pixel & 0xff0000) >> 16;
                                entry[1] = (pixel & 0xff00) >> 8;
                                entry[2] = pixel & 0xff;
                                int weight = 11 - Math.abs(offset);
                                redSum = entry[0] * weight + redSum;
                                greenSum = entry[1] * weight + greenSum;
                                blueSum = entry[2] * weight + blueSum;
                                if (offset > 0) {
                                    redInSum += entry[0];
                                    greenInSum += entry[1];
                                    blueInSum += entry[2];
                                } else {
                                    redOutSum += entry[0];
                                    greenOutSum += entry[1];
                                    blueOutSum += entry[2];
                                }
                            }
                            // Index 10 is the centre entry of the primed window.
                            int stackPointer = 10;
                            for (int x = 0; x < blurWidth; x++) {
                                reds[pixelIndex] = divideTable[redSum];
                                greens[pixelIndex] = divideTable[greenSum];
                                blues[pixelIndex] = divideTable[blueSum];
                                // Subtracting the out sums lowers the weight of every left and
                                // centre sample by one, as the first step of moving the window one
                                // pixel right.
                                int newRedSum = redSum - redOutSum;
                                int newGreenSum = greenSum - greenOutSum;
                                int newBlueSum = blueSum - blueOutSum;
                                // (stackPointer - 10 + 21) % 21 is the oldest, leftmost entry. It
                                // leaves the out sums, and its slot is reused for the sample
                                // entering on the right.
                                int[] entry = stack[(stackPointer - 10 + 21) % 21];
                                int newRedOutSum = redOutSum - entry[0];
                                int newGreenOutSum = greenOutSum - entry[1];
                                int newBlueOutSum = blueOutSum - entry[2];
                                if (y == 0) {
                                    // The entering sample sits at x+11, clamped to the last
                                    // column, for example width 30 at x = 25 gives min(36, 29) =
                                    // 29.
                                    edgeOffsets[x] = Math.min(x + 10 + 1, widthMax);
                                }
                                // rowOffset is the start of the current row; pixelIndex has
                                // already advanced inside this loop.
                                int pixel = pixels[edgeOffsets[x] + rowOffset];
                                entry[0] = (pixel & 0xff0000) >> 16;
                                entry[1] = (pixel & 0xff00) >> 8;
                                entry[2] = pixel & 0xff;
                                int newRedInSum = redInSum + entry[0];
                                int newGreenInSum = greenInSum + entry[1];
                                int newBlueInSum = blueInSum + entry[2];
                                // Adding the updated in sums gives each right-side sample one more
                                // weight, which completes the shift.
                                redSum = newRedSum + newRedInSum;
                                greenSum = newGreenSum + newGreenInSum;
                                blueSum = newBlueSum + newBlueInSum;
                                stackPointer++;
                                stackPointer %= 21;
                                // The new centre entry moves from the in sums to the out sums.
                                int[] nextEntry = stack[stackPointer % 21];
                                redOutSum = newRedOutSum + nextEntry[0];
                                greenOutSum = newGreenOutSum + nextEntry[1];
                                blueOutSum = newBlueOutSum + nextEntry[2];
                                redInSum = newRedInSum - nextEntry[0];
                                greenInSum = newGreenInSum - nextEntry[1];
                                blueInSum = newBlueInSum - nextEntry[2];
                                pixelIndex++;
                            }
                            rowOffset += blurWidth;
                        }
                        // The vertical pass runs column by column over the horizontal results and
                        // writes the final values into pixels.
                        for (int x = 0; x < blurWidth; x++) {
                            // The window starts 10 rows above the top, and Math.max(0, ...) below
                            // clamps those reads to row 0.
                            int columnOffset = -10 * blurWidth;
                            int redSum = 0;
                            int greenSum = 0;
                            int blueSum = 0;
                            int redOutSum = 0;
                            int greenOutSum = 0;
                            int blueOutSum = 0;
                            int redInSum = 0;
                            int greenInSum = 0;
                            int blueInSum = 0;
                            for (int offset = -10; offset <= 10; offset++) {
                                int index = Math.max(0, columnOffset) + x;
                                int[] entry = stack[offset + 10];
                                entry[0] = reds[index];
                                entry[1] = greens[index];
                                entry[2] = blues[index];
                                int weight = 11 - Math.abs(offset);
                                redSum = reds[index] * weight + redSum;
                                greenSum = greens[index] * weight + greenSum;
                                blueSum = blues[index] * weight + blueSum;
                                if (offset > 0) {
                                    redInSum += entry[0];
                                    greenInSum += entry[1];
                                    blueInSum += entry[2];
                                } else {
                                    redOutSum += entry[0];
                                    greenOutSum += entry[1];
                                    blueOutSum += entry[2];
                                }
                                // The row advances only while offset is below heightMax, so
                                // samples past the bottom repeat row heightMax.
                                if (offset < heightMax) {
                                    columnOffset += blurWidth;
                                }
                            }
                            int outIndex = x;
                            int stackPointer = 10;
                            for (int y = 0; y < blurHeight; y++) {
                                // Keeps each pixel's alpha byte and replaces only its RGB with the
                                // averages.
                                pixels[outIndex] = pixels[outIndex] & ~0xffffff | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                                int newRedSum = redSum - redOutSum;
                                int newGreenSum = greenSum - greenOutSum;
                                int newBlueSum = blueSum - blueOutSum;
                                int[] entry = stack[(stackPointer - 10 + 21) % 21];
                                int newRedOutSum = redOutSum - entry[0];
                                int newGreenOutSum = greenOutSum - entry[1];
                                int newBlueOutSum = blueOutSum - entry[2];
                                if (x == 0) {
                                    // The entering sample is at row y+11, clamped to heightMax and
                                    // stored as a row offset, for example height 22 and width 30
                                    // at y = 15 give min(26, 21)*30 = 630.
                                    edgeOffsets[y] = Math.min(y + 11, heightMax) * blurWidth;
                                }
                                int index = edgeOffsets[y] + x;
                                entry[0] = reds[index];
                                entry[1] = greens[index];
                                entry[2] = blues[index];
                                int newRedInSum = redInSum + entry[0];
                                int newGreenInSum = greenInSum + entry[1];
                                int newBlueInSum = blueInSum + entry[2];
                                redSum = newRedSum + newRedInSum;
                                greenSum = newGreenSum + newGreenInSum;
                                blueSum = newBlueSum + newBlueInSum;
                                stackPointer++;
                                stackPointer %= 21;
                                int[] nextEntry = stack[stackPointer];
                                redOutSum = newRedOutSum + nextEntry[0];
                                greenOutSum = newGreenOutSum + nextEntry[1];
                                blueOutSum = newBlueOutSum + nextEntry[2];
                                redInSum = newRedInSum - nextEntry[0];
                                greenInSum = newGreenInSum - nextEntry[1];
                                blueInSum = newBlueInSum - nextEntry[2];
                                // Moves down one row in the same column.
                                outIndex += blurWidth;
                            }
                        }
                        // copyPixelsToBuffer then writes 30*height*4 bytes at the start of the
                        // data array. The rest of the array keeps its earlier full-size bytes.
                        blurBitmap.setPixels(pixels, 0, blurWidth, 0, 0, blurWidth, blurHeight);
                        blurBitmap.copyPixelsToBuffer(buffer);
                        // The intermediate bitmaps are recycled once their pixels have been copied
                        // out.
                        bitmap.recycle();
                        scaledBitmap.recycle();
                        // The frame is now described as 30 x scaled height, matching the bytes
                        // written at the front of the array.
                        width = 30;
                        blurred = true;
                    } else {
                        blurred = false;
                    }
                } else {
                    blurred = false;
                }
                if (blurred) {
                    // copyPixelsToBuffer moved the position past the written data. A fresh wrap
                    // over the same array starts at position 0, so RgbaBuffer reads from the
                    // beginning.
                    buffer = ByteBuffer.wrap(buffer.array());
                }
                // The task receives the buffer and is handed to RgbaBuffer as its release
                // callback.
                FrameDeliveryTask releaseCallback = new FrameDeliveryTask(renderer, buffer);
                RgbaBuffer rgbaBuffer = new RgbaBuffer(buffer, width, height, releaseCallback);
                VideoFrame frame = new VideoFrame(rgbaBuffer, rotation, timestamp);
                renderer.eglRender.renderFrame(frame);
                frame.release();
            }
        }
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int pixelFormat, int width, int height, int rotation, long timestamp) {
        if (renderer.started) {
            if (pixelFormat == 1) {
                int remaining = buffer.remaining();
                byte[] data = new byte[remaining];
                buffer.get(data, 0, remaining);
                JavaI420Buffer i420Buffer = JavaI420Buffer.createYUV(data, width, height);
                if (i420Buffer != null) {
                    VideoFrame frame = new VideoFrame(i420Buffer, rotation, timestamp);
                    renderer.eglRender.renderFrame(frame);
                    frame.release();
                }
            } else if (pixelFormat == 4) {
                RgbaBuffer rgbaBuffer = new RgbaBuffer(buffer, width, height, new FrameReleaseTask(renderer, buffer));
                VideoFrame frame = new VideoFrame(rgbaBuffer, rotation, timestamp);
                renderer.eglRender.renderFrame(frame);
                frame.release();
            }
        }
    }

    @Override
    public void consumeTextureFrame(int texId, int pixelFormat, int width, int height, int rotation, long timestamp, float[] matrix) {
        if (renderer.started) {
            VideoFrame.TextureBuffer.Type type;
            if (pixelFormat == 11) {
                type = VideoFrame.TextureBuffer.Type.OES;
            } else {
                if (pixelFormat != 10) {
                    return;
                }
                type = VideoFrame.TextureBuffer.Type.RGB;
            }
            Matrix transformMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix);
            TextureBufferImpl textureBuffer = new TextureBufferImpl(width, height, type, texId, transformMatrix, null, NoOpRunnable.INSTANCE);
            VideoFrame frame = new VideoFrame(textureBuffer, rotation, timestamp);
            renderer.eglRender.renderFrame(frame);
            frame.release();
        }
    }

    @Override
    public int getBufferType() {
        // -1 marks an unset value; only setBufferType stores a real one, so an engine query before
        // that call throws.
        int bufferType = renderer.bufferType;
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return bufferType;
    }

    @Override
    public long getEGLContextHandle() {
        // Relies on eglRender having been initialized in onInitialize and returns the native
        // handle of its context.
        final EglBase.Context context = renderer.eglRender.getEglContext();
        return context.getNativeEglContext();
    }

    @Override
    public int getPixelFormat() {
        // -1 marks an unset value; only setPixelFormat stores a real one, so an engine query
        // before that call throws.
        int pixelFormat = renderer.pixelFormat;
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    @Override
    public void onDispose() {
        ViewsKt.logDebug(renderer, "RemoteVideoRenderer", "release: " + renderer);
        // Frees the EGL resources; the started flag is left unchanged by this call.
        renderer.eglRender.release();
    }

    @Override
    public boolean onInitialize() {
        // Initialize EglRender
        renderer.eglRender.init(sharedEglContext, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        // Always reports success to the engine.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        // Passes the laid-out width over height, for example a 1080x1920 view gives 0.5625.
        renderer.eglRender.setLayoutAspectRatio((float) (right - left) / (bottom - top));
    }

    @Override
    public boolean onStart() {
        // Lets the consume methods start drawing frames.
        renderer.started = true;
        return true;
    }

    @Override
    public void onStop() {
        // Frames that arrive after this are ignored until onStart is called again.
        renderer.started = false;
    }

    public void setMirror(boolean mirror) {
        renderer.eglRender.setMirror(mirror);
    }

    public void setBufferType(MediaIO.BufferType type) {
        // Stores the engine's integer value, which getBufferType later returns.
        renderer.bufferType = type.intValue();
    }

    public void setPixelFormat(MediaIO.PixelFormat format) {
        // Stores the engine's integer value, which getPixelFormat later returns.
        renderer.pixelFormat = format.intValue();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only logs the new size; the renderer's aspect ratio is updated in onLayout instead.
        Log.e("RemoteTextureView", "onSurfaceTextureSizeChanged: width- " + width + ", height: " + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void setRemoteFaceListener(RemoteVideoRenderer.FaceListener remoteFaceListener) {
        // The listener is called from consumeByteArrayFrame each time faceVisible flips, on
        // whichever thread delivers frames.
        renderer.remoteFaceListener = remoteFaceListener;
    }

    public void setBlurEnabled(boolean enabled) {
        // Takes effect from the next RGBA byte-array frame. Disabling it stops both detection
        // offers and blurring.
        renderer.blurEnabled = enabled;
    }
}
