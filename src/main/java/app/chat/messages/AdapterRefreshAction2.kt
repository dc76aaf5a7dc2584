/*
 * Callback that asks the fragment's messages adapter, if it exists, to rebind every row.
 */
package app.chat.messages

class AdapterRefreshAction2(val eventObserver: MessageEventObserver): () -> Unit {
    override fun invoke() {
        eventObserver.fragment.messagesAdapter?.notifyDataSetChanged()
    }
}
