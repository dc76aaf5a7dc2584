// Stand-in for the SocketCluster Java client (io.github.sac, an OkHttp-based fork; not served): a SocketCluster
// client over an OkHttp WebSocket, plain JSON frames (N = a rising call id, per socket):
//  sent    {"event":"#handshake","data":{"authToken":TOKEN or null},"cid":N}   on open; TOKEN from #setAuthToken
//  expects {"rid":N,"data":{"id":..,"isAuthenticated":BOOL,..}}                 -> onAuthentication(BOOL), onConnected
//  sent    {"event":"#subscribe","data":{"channel":NAME,"data":DATA},"cid":N}   Channel.subscribe(DATA, ack)
//  sent    {"event":"#publish","data":{"channel":NAME,"data":MESSAGE},"cid":N}  Channel.publish(MESSAGE, ack)
//  expects {"rid":N} or {"rid":N,"error":ERROR} (optional "data")              -> ack.call(NAME, ERROR or null, data)
//  expects {"event":"#publish","data":{"channel":NAME,"data":DATA}}            -> Emitter.Listener.call(NAME, DATA)
//          (a string DATA is passed as is, any other JSON value as its JSON text)
//  expects {"event":"#setAuthToken","data":{"token":TOKEN}}                    -> onSetAuthToken(TOKEN)
//  expects "#1" (ping) -> sent "#2" (pong). Server close: onDisconnecting then onDisconnected; failure: onConnectError.
package io.github.sac;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each connectAsync opens a fresh OkHttp WebSocket and sets the state to CONNECTING, then to
 * CONNECTED when the handshake reply arrives. emit gives each outgoing frame a rising cid and
 * keeps its ack until receive meets a reply with the same rid. Close and failure callbacks change
 * the state only when they come from the current WebSocket.
 */
public class Socket {
    private final String url;
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Map<Integer, Ack> acks = new ConcurrentHashMap<>();
    private final AtomicInteger cid = new AtomicInteger();
    private BasicListener listener;
    private boolean logging = true;
    private boolean ping = true;
    private volatile State state = State.CLOSED;
    private volatile WebSocket webSocket;
    private Headers headers;
    private String authToken;

    public Socket(String url) {
        this.url = url;
    }

    public void setListener(BasicListener listener) {
        this.listener = listener;
    }

    /** The app passes null: no automatic reconnection, which is all this client does. */
    public void setReconnection(ReconnectStrategy strategy) {
    }

    public void disableLogging() {
        logging = false;
    }

    /** Turns off WebSocket ping frames; the SocketCluster "#1" ping is still answered. */
    public void disablePing() {
        ping = false;
    }

    public State getState() {
        return state;
    }

    public boolean isconnected() {
        return state == State.CONNECTED;
    }

    public void connectAsync() {
        state = State.CONNECTING;
        log("connecting to " + url);
        OkHttpClient client = new OkHttpClient.Builder().pingInterval(ping ? 25 : 0, TimeUnit.SECONDS).build();
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                headers = response.headers();
                emit(ws, "#handshake", null, put(new JSONObject(), "authToken", authToken), (name, error, data) -> {
                    state = State.CONNECTED;
                    listener.onAuthentication(Socket.this, data instanceof JSONObject && ((JSONObject) data).optBoolean("isAuthenticated"));
                    listener.onConnected(Socket.this, headers);
                });
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                receive(ws, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                if (ws == webSocket) state = State.CLOSING;
                listener.onDisconnecting(Socket.this, code, reason);
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws == webSocket) state = State.CLOSED;
                listener.onDisconnected(Socket.this, code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (ws == webSocket) state = State.CLOSED;
                log("connect error: " + t);
                listener.onConnectError(Socket.this, t, response);
            }
        });
    }

    public void disconnect() {
        WebSocket ws = webSocket;
        if (ws != null) {
            state = State.CLOSING;
            ws.close(1000, null);
        }
    }

    public Channel getChannelByName(String name) {
        return channels.get(name);
    }

    public Channel createChannel(String name) {
        Channel channel = new Channel(name);
        channels.put(name, channel);
        return channel;
    }

    private void receive(WebSocket ws, String text) {
        if ("#1".equals(text)) {
            ws.send("#2");
            return;
        }
        try {
            JSONObject frame = new JSONObject(text);
            if (frame.has("rid")) {
                Ack ack = acks.remove(frame.getInt("rid"));
                if (ack != null) ack.call(null, frame.isNull("error") ? null : frame.get("error"), frame.isNull("data") ? null : frame.get("data"));
                return;
            }
            String event = frame.optString("event");
            JSONObject data = frame.optJSONObject("data");
            if (data == null) return;
            if ("#publish".equals(event)) {
                Channel channel = channels.get(data.optString("channel"));
                Object message = data.opt("data");
                if (channel != null && channel.listener != null) {
                    channel.listener.call(channel.name, message instanceof String ? message : String.valueOf(message));
                }
            } else if ("#setAuthToken".equals(event)) {
                authToken = data.optString("token");
                listener.onSetAuthToken(authToken, this);
            }
        } catch (JSONException e) {
            log("bad frame: " + text);
        }
    }

    /** The handshake goes out while connecting; other events only once connected, else the ack gets an error. */
    private void emit(WebSocket ws, String event, String channel, Object data, Ack ack) {
        int id = cid.incrementAndGet();
        if (ack != null) acks.put(id, (name, error, result) -> ack.call(channel, error, result));
        JSONObject payload = channel == null ? (JSONObject) data : put(put(new JSONObject(), "channel", channel), "data", data);
        boolean open = ws != null && (state == State.CONNECTED || "#handshake".equals(event));
        if (!open || !ws.send(put(put(put(new JSONObject(), "event", event), "data", payload), "cid", id).toString())) {
            Ack failed = acks.remove(id);
            if (failed != null) failed.call(channel, "Socket is not connected", null);
        }
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void log(String message) {
        if (logging) Logger.getLogger("io.github.sac.Socket").info(message);
    }

    public class Channel {
        private final String name;
        private Emitter.Listener listener;

        Channel(String name) {
            this.name = name;
        }

        public void subscribe(Object data, Ack ack) {
            emit(webSocket, "#subscribe", name, data, ack);
        }

        public void publish(Object message, Ack ack) {
            emit(webSocket, "#publish", name, message, ack);
        }

        public void onMessage(Emitter.Listener listener) {
            this.listener = listener;
        }
    }
}
