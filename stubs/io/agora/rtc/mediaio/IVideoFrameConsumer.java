// Stand-in for Agora's RTC frame consumer (io.agora.rtc.mediaio.IVideoFrameConsumer): where a custom source pushes frames.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
