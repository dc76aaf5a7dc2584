// Stand-in for the Agora RTM SDK peer message options (io.agora.rtm.SendMessageOptions).
package io.agora.rtm;

public class SendMessageOptions {
    /** When the peer is not logged in, the message is kept and delivered at its login (error code 4). */
    public boolean enableOfflineMessaging;
}
