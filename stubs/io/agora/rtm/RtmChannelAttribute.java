// Stand-in for the Agora RTM SDK channel attribute (io.agora.rtm.RtmChannelAttribute); the app only names the type.
package io.agora.rtm;

public class RtmChannelAttribute {
}
