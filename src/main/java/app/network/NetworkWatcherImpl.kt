/*
 * Keeps the latest connectivity state in a conflated broadcast channel and exposes it both as a
 * flow and as instant reads. Construction registers a callback with the system, and each
 * availability or loss event calls updateState. updateState launches a coroutine that reads the
 * active network and offers Connected or Disconnected. Until the first update completes the
 * channel holds no value, so isWifi and isConnected both report false.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import app.ui.views.logDebug
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NetworkWatcherImpl : NetworkWatcher, KoinComponent {

    private val context by inject<Context>()

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Conflated, so it holds only the newest state, and new collectors of stateFlow receive the
     * current value first.
     */
    private val stateChannel = ConflatedBroadcastChannel<NetworkState>()

    private val networkCallback = ConnectivityCallback(this)

    override fun stateFlow(): Flow<NetworkState> {
        return stateChannel.asFlow()
    }

    init {
        // add the network listener to fire on any network availability
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the default-network callback is available; older versions instead
            // register for networks with cellular or Wi-Fi transport.
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }
    }

    override fun isWifi(): Boolean {
        val state = stateChannel.valueOrNull
        return if (state is NetworkState.Connected) {
            state.isWIFI
        } else {
            false
        }
    }

    fun updateState() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        GlobalScope.launch {
            val activeNetwork = connectivityManager.activeNetworkInfo
            val isConnected = activeNetwork?.isConnected ?: false
            logDebug("NetworkWatcherImpl", "updateState $isConnected")
            if (isConnected) {
                // offer never suspends on a conflated channel; it replaces any earlier state.
                stateChannel.offer(NetworkState.Connected(activeNetwork?.type == ConnectivityManager.TYPE_WIFI))
            } else {
                stateChannel.offer(NetworkState.Disconnected)
            }
        }
    }

    override fun isConnected(): Boolean {
        val connected = stateChannel.valueOrNull is NetworkState.Connected
        // A false reading triggers a refresh, but this call still returns the old value because
        // the refresh runs asynchronously.
        if (!connected){
            updateState()
        }
        return connected
    }
}
