package app.network.monitor

import b2.a.f2.v

interface SocketClient {
    fun events(): v<SocketMessage>
    fun connect()
    fun disconnect()

    /**
     * The payload type is unconstrained, and name is passed apart from it.
     */
    fun <T> send(name: String, payload: T)
}
