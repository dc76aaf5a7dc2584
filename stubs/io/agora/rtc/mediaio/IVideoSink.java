// Stand-in for Agora's RTC custom video renderer (io.agora.rtc.mediaio.IVideoSink).
package io.agora.rtc.mediaio;

import java.nio.ByteBuffer;

public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    long getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();

    /**
     * This stub engine never calls it; only byte-array frames reach sinks.
     */
    void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

    void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix);
}
