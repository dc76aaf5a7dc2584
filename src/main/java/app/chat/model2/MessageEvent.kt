/*
 * Tags a message as sent, read or received; every kind exposes the same message.
 */
package app.chat.model2

sealed class MessageEvent(val message: InstantMessage) {
    class SentEvent(message: InstantMessage): MessageEvent(message)
    class ReadEvent(message: InstantMessage): MessageEvent(message)
    class ReceivedEvent(message: InstantMessage): MessageEvent(message)
}
