/*
 * Acknowledgement that ignores every channel name, error and data it is given.
 */
package app.network.monitor

import io.github.sac.Ack

object NoOpAck : Ack {
    override fun call(channelName: String?, error: Any?, data: Any?) {

    }
}
