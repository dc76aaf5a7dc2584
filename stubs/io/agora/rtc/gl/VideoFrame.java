// Stand-in for Agora's RTC video frame (io.agora.rtc.gl.VideoFrame): a buffer with rotation and timestamp.
package io.agora.rtc.gl;

public class VideoFrame {
    public interface Buffer {
        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type { OES, RGB }
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
