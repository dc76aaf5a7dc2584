/*
 * Forwards both network-available and network-lost events to the owning watcher, which re-reads
 * connectivity itself; the Network argument is ignored.
 */
package app.network

import android.net.ConnectivityManager
import android.net.Network

/**
 * Network connectivity callback.
 */
class ConnectivityCallback(private val owner: NetworkWatcherImpl) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        owner.updateState()
    }
    override fun onLost(network: Network) {
        owner.updateState()
    }

}
