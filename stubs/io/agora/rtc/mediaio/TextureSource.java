// Stand-in for Agora's RTC texture video source (io.agora.rtc.mediaio.TextureSource): a custom source whose
// engine life cycle (initialize/start/stop/dispose) maps to the onCapturer* hooks a subclass implements.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;
import java.lang.ref.WeakReference;

public abstract class TextureSource implements IVideoSource {
    public WeakReference<IVideoFrameConsumer> mConsumer;
    public int mPixelFormat;
    private final EglBase.Context eglContext;

    /**
     * Width and height are ignored and no texture is created here; Agora's TextureSource sets up a
     * SurfaceTexture of this size to capture into.
     */
    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        eglContext = sharedContext;
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = null;
        onCapturerClosed();
    }
}
