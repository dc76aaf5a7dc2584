/*
 * Pairs each chat mode with its lowercase string value.
 */
package app.chat.model2

enum class ChatMode(val value: String) {
    MATCHING("matching"),
    CHAT("chat")
}
