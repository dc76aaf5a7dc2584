/*
 * Contract for a socket connection: connect, disconnect, send named payloads, and receive messages
 * through a channel.
 */
package app.network.monitor

import kotlinx.coroutines.channels.ReceiveChannel

interface SocketClient {
    val events: ReceiveChannel<SocketsMessage>
    fun connect()
    fun disconnect()

    fun <T> send(name: String, payload: T)
}
