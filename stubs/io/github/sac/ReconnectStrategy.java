// Stand-in for the SocketCluster Java client's reconnection settings (io.github.sac.ReconnectStrategy); the app only passes null.
package io.github.sac;

public class ReconnectStrategy {
}
