/*
 * Maps each chat category to the lowercase string carried in its value.
 */
package app.chat.model2

enum class ChatCategory(val value: String) {
    CHAT("chat"),
    MATCHING("matching"),
    CALL("call")
}
