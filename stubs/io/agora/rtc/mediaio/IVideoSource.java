// Stand-in for Agora's RTC custom video source (io.agora.rtc.mediaio.IVideoSource).
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
