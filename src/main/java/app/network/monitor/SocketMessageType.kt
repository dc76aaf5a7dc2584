package app.network.monitor

enum class SocketMessageType { MATCHED, ACCEPT, UNKNOWN;

    /**
     * An empty companion, so that extension functions can be declared on it.
     */
    companion object
}
