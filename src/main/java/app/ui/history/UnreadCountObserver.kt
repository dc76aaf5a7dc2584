package app.ui.history

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.chat.model2.Conversation

class UnreadCountObserver(val param: HistoryFragment) : Observer<PagedList<Conversation>?> {
    override fun onChanged(data: PagedList<Conversation>?) {
        param.conversationAdapter.submitList(data)
    }
}
