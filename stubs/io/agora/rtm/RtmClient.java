// Stand-in for the Agora RTM SDK client (io.agora.rtm.RtmClient; the SDK is not served): an in-process
// message hub. Clients logged in under a user id exchange peer and channel messages inside this process.
// Callbacks run on one shared background thread, in call order. Error codes follow the SDK's status codes.
package io.agora.rtm;

import android.content.Context;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * login puts the client in a static map under its user id, then hands it any messages cached for
 * that id. sendMessageToPeer finds the peer in that map. logout leaves every joined channel and
 * removes the entry. Unlike the Agora SDK, no server is ever reached.
 */
public class RtmClient {
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-callbacks");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, RtmClient> ONLINE = new ConcurrentHashMap<>();
    /** Peer messages sent with offline messaging to a user not logged in, delivered at its login. */
    private static final Map<String, List<Map.Entry<String, RtmMessage>>> CACHED = new ConcurrentHashMap<>();

    final RtmClientListener listener;
    final List<RtmChannel> channels = new CopyOnWriteArrayList<>();
    volatile String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    /**
     * The token is never checked here, whereas the Agora SDK uses it to authenticate the login.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        EXECUTOR.execute(() -> {
            if (userId == null || userId.isEmpty()) { fail(callback, 3, "LOGIN_ERR_INVALID_ARGUMENT"); return; }
            if (this.userId != null) { fail(callback, 8, "LOGIN_ERR_ALREADY_LOGIN"); return; }
            this.userId = userId;
            ONLINE.put(userId, this);
            ok(callback);
            listener.onConnectionStateChanged(3, 2); // CONNECTED, LOGIN_SUCCESS
            List<Map.Entry<String, RtmMessage>> cached = CACHED.remove(userId);
            if (cached != null) for (Map.Entry<String, RtmMessage> e : cached) listener.onMessageReceived(e.getValue(), e.getKey());
        });
    }

    public void logout(ResultCallback<Void> callback) {
        EXECUTOR.execute(() -> {
            if (userId == null) { fail(callback, 102, "LOGOUT_ERR_USER_NOT_LOGGED_IN"); return; }
            for (RtmChannel channel : channels) channel.leaveNow();
            ONLINE.remove(userId, this);
            userId = null;
            ok(callback);
            listener.onConnectionStateChanged(1, 6); // DISCONNECTED, LOGOUT
        });
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmMessage createMessage(String text) {
        RtmMessage message = new RtmMessage();
        message.setText(text);
        return message;
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        RtmMessage copy = message.received();
        EXECUTOR.execute(() -> {
            String from = userId;
            if (from == null) { fail(callback, 102, "PEER_MESSAGE_ERR_USER_NOT_LOGGED_IN"); return; }
            RtmClient peer = peerId == null ? null : ONLINE.get(peerId);
            if (peer != null) {
                ok(callback);
                peer.listener.onMessageReceived(copy, from);
            } else if (peerId != null && options != null && options.enableOfflineMessaging) {
                CACHED.computeIfAbsent(peerId, k -> new ArrayList<>()).add(new AbstractMap.SimpleEntry<>(from, copy));
                fail(callback, 4, "PEER_MESSAGE_ERR_CACHED_BY_SERVER");
            } else {
                fail(callback, 3, "PEER_MESSAGE_ERR_PEER_UNREACHABLE");
            }
        });
    }

    static void ok(ResultCallback<Void> callback) {
        if (callback != null) callback.onSuccess(null);
    }

    static void fail(ResultCallback<Void> callback, int code, String description) {
        if (callback != null) callback.onFailure(new ErrorInfo(code, description));
    }
}
