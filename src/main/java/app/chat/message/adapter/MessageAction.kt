/*
 * Lists the actions that a message's context menu or popup can report, each carrying the affected
 * message.
 */
package app.chat.message.adapter

import app.chat.model2.InstantMessage

sealed class MessageAction {
    data class Delete(val msg: InstantMessage) : MessageAction()
    data class Copy(val msg: InstantMessage) : MessageAction()
    data class Resend(val msg: InstantMessage) : MessageAction()
    data class Premium(val msg: InstantMessage) : MessageAction()
}
