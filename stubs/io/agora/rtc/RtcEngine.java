// Stand-in for Agora's RTC video engine (io.agora.rtc.RtcEngine): the native engine cannot load on the JVM.
// Engines of this process that join the same channel see each other (onUserJoined / onUserOffline), and frames
// a local video source pushes reach the sink a peer set for that uid (NV21 turned into RGBA when the sink asks
// for RGBA). Event callbacks run on one shared background thread, in call order. Return codes: 0 = ok.
package io.agora.rtc;

import android.content.Context;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RtcEngine {
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-events");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(1000);

    private final IRtcEngineEventHandler handler;
    private final Map<Integer, IVideoSink> sinks = new ConcurrentHashMap<>();
    private final IVideoFrameConsumer consumer = this::sendFrame;
    private IVideoSource source;
    private VideoEncoderConfiguration encoderConfiguration;
    private String logFile;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean localAudioMuted, remoteAudioMuted, localVideoMuted, remoteVideoMuted;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    /** Leaves the channel and releases the video source and sinks of every engine created. */
    public static void destroy() {
        for (RtcEngine engine : ENGINES) {
            engine.leave(false);
            engine.setVideoSource(null);
        }
        ENGINES.clear();
    }

    /**
     * Does nothing here, and frames move between engines whether or not it was called; in Agora's
     * SDK this turns the video module on.
     */
    public int enableVideo() {
        return 0;
    }

    /**
     * The configuration is only kept: frames reach peers at the size and rate the source pushes
     * them, not encoded to these dimensions, frame rate or bitrate as in Agora's SDK.
     */
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    /**
     * Only the path is kept and nothing is ever written to it, whereas Agora's SDK writes its log
     * there.
     */
    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2; // ERR_INVALID_ARGUMENT
        synchronized (CHANNELS) {
            if (channel != null) return -17; // ERR_JOIN_CHANNEL_REJECTED
            channel = channelName;
            // A zero uid takes the next number from a process-wide counter (1001, then 1002 and so
            // on), where Agora's SDK assigns one itself.
            uid = optionalUid != 0 ? optionalUid : NEXT_UID.incrementAndGet();
            joinedAt = System.currentTimeMillis();
            int me = uid;
            EVENTS.execute(() -> handler.onJoinChannelSuccess(channelName, me, 0));
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            for (RtcEngine other : members) {
                int them = other.uid;
                EVENTS.execute(() -> handler.onUserJoined(them, 0));
                EVENTS.execute(() -> other.handler.onUserJoined(me, 0));
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        leave(true);
        return 0;
    }

    private void leave(boolean notify) {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (CHANNELS) {
            if (channel == null) return;
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            int me = uid;
            for (RtcEngine other : members) EVENTS.execute(() -> other.handler.onUserOffline(me, 0)); // USER_OFFLINE_QUIT
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            channel = null;
        }
        for (IVideoSink sink : sinks.values()) {
            sink.onStop();
            sink.onDispose();
        }
        sinks.clear();
        if (notify) EVENTS.execute(() -> handler.onLeaveChannel(stats));
    }

    /**
     * Both audio mute calls only record a flag, as no audio flows in this stub; in Agora's SDK
     * they stop sending local audio or playing remote audio.
     */
    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    /** The source is initialized with this engine's frame consumer; startPreview starts it. */
    public int setVideoSource(IVideoSource videoSource) {
        if (source != null) {
            source.onStop();
            source.onDispose();
        }
        source = videoSource;
        if (source != null && !source.onInitialize(consumer)) return -1;
        return 0;
    }

    public int startPreview() {
        if (source != null && !source.onStart()) return -1;
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink render) {
        IVideoSink old = render == null ? sinks.remove(uid) : sinks.put(uid, render);
        if (old != null && old != render) {
            old.onStop();
            old.onDispose();
        }
        if (render != null && render != old && !(render.onInitialize() && render.onStart())) sinks.remove(uid, render);
        return 0;
    }

    private void sendFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        List<RtcEngine> members;
        synchronized (CHANNELS) {
            if (channel == null || localVideoMuted) return;
            members = new ArrayList<>(CHANNELS.get(channel));
        }
        for (RtcEngine other : members) {
            IVideoSink sink = other == this || other.remoteVideoMuted ? null : other.sinks.get(uid);
            if (sink == null) continue;
            int rgba = MediaIO.PixelFormat.RGBA.intValue();
            if (format == MediaIO.PixelFormat.NV21.intValue() && sink.getPixelFormat() == rgba) {
                sink.consumeByteArrayFrame(nv21ToRgba(data, width, height), rgba, width, height, rotation, timestamp);
            } else {
                sink.consumeByteArrayFrame(data, format, width, height, rotation, timestamp);
            }
        }
    }

    private static byte[] nv21ToRgba(byte[] nv21, int width, int height) {
        byte[] rgba = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int chroma = width * height + (y >> 1) * width + (x & ~1);
                float luma = 1.164f * ((nv21[y * width + x] & 0xff) - 16);
                int v = (nv21[chroma] & 0xff) - 128, u = (nv21[chroma + 1] & 0xff) - 128, out = (y * width + x) * 4;
                rgba[out] = clamp(luma + 1.596f * v);
                rgba[out + 1] = clamp(luma - 0.813f * v - 0.391f * u);
                rgba[out + 2] = clamp(luma + 2.018f * u);
                rgba[out + 3] = (byte) 255;
            }
        }
        return rgba;
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
