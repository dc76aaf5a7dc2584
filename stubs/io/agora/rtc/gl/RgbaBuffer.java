// Stand-in for Agora's RTC RGBA buffer (io.agora.rtc.gl.RgbaBuffer): RGBA pixels; release runs the release callback.
package io.agora.rtc.gl;

import java.nio.ByteBuffer;

public class RgbaBuffer implements VideoFrame.Buffer {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public RgbaBuffer(ByteBuffer buffer, int width, int height, Runnable releaseCallback) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public void release() {
        if (releaseCallback != null) releaseCallback.run();
    }
}
