// Stand-in for the Agora RTM SDK channel (io.agora.rtm.RtmChannel): members joined under the same channel id
// in this process receive each other's channel messages and join/leave events, on the RTM callback thread.
package io.agora.rtm;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtmChannel {
    private static final Map<String, List<RtmChannel>> JOINED = new ConcurrentHashMap<>();

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        RtmClient.EXECUTOR.execute(() -> {
            if (client.userId == null) { RtmClient.fail(callback, 102, "JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN"); return; }
            List<RtmChannel> members = JOINED.computeIfAbsent(channelId, k -> new CopyOnWriteArrayList<>());
            if (members.contains(this)) { RtmClient.fail(callback, 6, "JOIN_CHANNEL_ERR_ALREADY_JOINED"); return; }
            memberId = client.userId;
            for (RtmChannel other : members) other.listener.onMemberJoined(new RtmChannelMember(memberId, channelId));
            members.add(this);
            client.channels.add(this);
            RtmClient.ok(callback);
        });
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmMessage copy = message.received();
        RtmClient.EXECUTOR.execute(() -> {
            List<RtmChannel> members = JOINED.get(channelId);
            if (members == null || !members.contains(this)) { RtmClient.fail(callback, 1, "CHANNEL_MESSAGE_ERR_FAILURE"); return; }
            RtmClient.ok(callback);
            for (RtmChannel other : members) {
                if (other != this) other.listener.onMessageReceived(copy, new RtmChannelMember(memberId, channelId));
            }
        });
    }

    public void leave(ResultCallback<Void> callback) {
        RtmClient.EXECUTOR.execute(() -> { leaveNow(); RtmClient.ok(callback); });
    }

    /**
     * Does nothing here, so the channel stays usable after it; in Agora's RTM SDK this frees the
     * channel instance.
     */
    public void release() {
    }

    /** Runs on the callback thread (at logout). */
    void leaveNow() {
        List<RtmChannel> members = JOINED.get(channelId);
        client.channels.remove(this);
        if (members == null || !members.remove(this)) return;
        for (RtmChannel other : members) other.listener.onMemberLeft(new RtmChannelMember(memberId, channelId));
    }
}
