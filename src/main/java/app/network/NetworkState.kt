/*
 * Models connectivity as either connected, flagged Wi-Fi or not, or disconnected.
 */
package app.network

sealed class NetworkState {
    data class Connected(val isWIFI: Boolean) : NetworkState()
    object Disconnected : NetworkState()

}
