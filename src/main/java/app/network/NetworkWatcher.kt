package app.network

import kotlinx.coroutines.flow.Flow

interface NetworkWatcher {

    /**
     * Stream of connectivity changes; the two checks below return without suspending.
     */
    fun stateFlow(): Flow<NetworkState>

    /**
     * Gets connected network type instantly.
     */
    fun isWifi(): Boolean

    /**
     * Gets Internet connection instantly.
     */
    fun isConnected(): Boolean
}
