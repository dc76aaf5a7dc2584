// Stand-in for Agora's RTC texture buffer (io.agora.rtc.gl.TextureBufferImpl): a GL texture id with its transform;
// release runs the release callback.
package io.agora.rtc.gl;

import android.graphics.Matrix;
import android.os.Handler;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Runnable releaseCallback;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix, Handler toI420Handler, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public void release() {
        if (releaseCallback != null) releaseCallback.run();
    }
}
