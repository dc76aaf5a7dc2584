// Stand-in for the Agora RTM SDK message (io.agora.rtm.RtmMessage): a text message; the hub stamps the time it received it.
package io.agora.rtm;

public class RtmMessage {
    private String text;
    private long serverReceivedTs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    /** The copy a receiver gets, stamped now. */
    RtmMessage received() {
        RtmMessage copy = new RtmMessage();
        copy.text = text;
        copy.serverReceivedTs = System.currentTimeMillis();
        return copy;
    }
}
