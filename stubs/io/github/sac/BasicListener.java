// Stand-in for the SocketCluster Java client's connection listener (io.github.sac.BasicListener, OkHttp-based fork).
package io.github.sac;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Receives the Socket stub's connection, close, failure and token callbacks.
 */
public abstract class BasicListener {
    public abstract void onConnected(Socket socket, Headers headers);

    public abstract void onDisconnected(Socket socket, int code, String reason);

    public abstract void onConnectError(Socket socket, Throwable exception, Response response);

    public abstract void onDisconnecting(Socket socket, int code, String reason);

    public abstract void onAuthentication(Socket socket, Boolean status);

    public abstract void onSetAuthToken(String token, Socket socket);
}
