// Stand-in for the SocketCluster Java client's acknowledgement (io.github.sac.Ack): the server's reply to a call.
package io.github.sac;

public interface Ack {
    void call(String name, Object error, Object data);
}
