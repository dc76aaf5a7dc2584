// Stand-in for Agora's RTC I420 buffer (io.agora.rtc.gl.JavaI420Buffer): holds the Y, U and V planes of one frame.
package io.agora.rtc.gl;

public class JavaI420Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;

    private JavaI420Buffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    /** Null unless data holds a full I420 frame of this size. */
    public static JavaI420Buffer createYUV(byte[] data, int width, int height) {
        int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
        if (data == null || data.length < width * height + 2 * chromaSize) return null;
        return new JavaI420Buffer(data, width, height);
    }

    @Override
    public void release() {
    }
}
