// Stand-in for the SocketCluster Java client's connection state (io.github.sac.State).
package io.github.sac;

public enum State { CONNECTING, CONNECTED, CLOSING, CLOSED }
