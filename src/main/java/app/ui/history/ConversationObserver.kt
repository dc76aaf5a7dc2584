package app.ui.history

import androidx.lifecycle.Observer
import app.chat.model2.Conversation
import app.ui.views.setVisible

class ConversationObserver(private val fragment: HistoryFragment) : Observer<List<Conversation>?> {
    override fun onChanged(conversations: List<Conversation>?) {
        if (conversations != null) {
            with(fragment.viewHolder) {
                items.clear()
                items.addAll(conversations)

                if (conversations.isEmpty()) {
                    unreadMessageCounterView.setVisible(false)
                }
                else {
                    unreadMessageCounterView.setVisible(true)
                    unreadMessageCounterView.text = conversations.sumOf { it.unreadMessagesCount }.toString()
                }
            }
        }
    }
}
