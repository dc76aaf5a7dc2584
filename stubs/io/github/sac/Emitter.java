// Stand-in for the SocketCluster Java client's emitter (io.github.sac.Emitter): the channel message listener type.
package io.github.sac;

public class Emitter {
    public interface Listener {
        void call(String name, Object data);
    }
}
