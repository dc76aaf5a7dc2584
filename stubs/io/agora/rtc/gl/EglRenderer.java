// Stand-in for Agora's RTC EGL renderer (io.agora.rtc.gl.EglRenderer): a renderer with no GL on the JVM; it keeps
// its surface and layout state and counts the frames it would draw.
package io.agora.rtc.gl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class EglRenderer {
    private final String name;
    private final EglBase.Context eglContext = () -> 0L;
    private Object surface;
    private boolean initialized;
    private float layoutAspectRatio;
    private boolean mirror;
    private long framesRendered;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, GlRectDrawer drawer) {
        initialized = true;
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
    }

    public void createEglSurface(Surface surface) {
        this.surface = surface;
    }

    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        completionCallback.run();
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public void renderFrame(VideoFrame frame) {
        if (initialized && surface != null) framesRendered++;
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void release() {
        initialized = false;
        surface = null;
    }
}
