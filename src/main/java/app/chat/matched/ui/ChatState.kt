/*
 * Two singleton states, Loaded and Empty, describing whether the chat has content.
 */
package app.chat.matched.ui

sealed class ChatState {
    object Loaded : ChatState()
    object Empty : ChatState()
}
