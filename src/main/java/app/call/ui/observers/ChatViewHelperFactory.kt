/*
 * Supplies a fresh ChatAdapter on each call; CallFragment uses it as a lazy initializer.
 */
package app.call.ui.observers

import app.chat.matched.ui.ChatAdapter

object ChatViewHelperFactory : () -> ChatAdapter {
    override fun invoke(): ChatAdapter {
        return ChatAdapter()
    }
}
