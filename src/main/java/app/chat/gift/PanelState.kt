/*
 * Lists three panel states, each a singleton object compared by identity.
 */
package app.chat.gift

sealed class PanelState {
    object Loading: PanelState()
    object Idle: PanelState()
    object Loaded: PanelState()
}
